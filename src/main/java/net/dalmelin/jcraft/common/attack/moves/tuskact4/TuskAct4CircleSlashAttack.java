/*
 * Area slash for TuskAct4Entity that hits repeatedly after its windup and throws each target it
 * hits. shouldPerform decides on which ticks the inherited hit runs, and perform adds a velocity,
 * sized from the damage, to every target that the parent's perform returns.
 */
package net.dalmelin.jcraft.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.dalmelin.jcraft.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft.common.util.JUtils;
import net.minecraft.class_1309;
import net.minecraft.class_243;

public final class TuskAct4CircleSlashAttack extends AbstractSimpleAttack<TuskAct4CircleSlashAttack, TuskAct4Entity> {

	public TuskAct4CircleSlashAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun, float hitboxSize, float knockback, float offset) {
		super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
	}

	@NonNull
	@Override
	public MoveType<TuskAct4CircleSlashAttack> getMoveType() {
		return Type.INSTANCE;
	}

	@Override
	public boolean shouldPerform(TuskAct4Entity attacker, int moveStun) {
		// Elapsed ticks are derived from the remaining moveStun. With duration 40 and windup 10, a
		// moveStun of 30 gives tick 10 and a hit, 25 gives tick 15 and a hit, and 27 gives tick 13
		// and no hit. Hits therefore land every 5 ticks from the windup onward, and only while a
		// user exists.
		int tick = getDuration() - moveStun;
		return attacker.hasUser() && tick >= getWindup() && (tick - getWindup()) % 5 == 0;
	}

	@Override
	public @NonNull Set<class_1309> perform(TuskAct4Entity attacker, class_1309 user) {
		Set<class_1309> targets = super.perform(attacker, user);

		// Launch strength is a fifth of the damage
		double launchMultiplier = getDamage() / 5.0f;

		for (class_1309 living : targets) {
			class_243 launchVec = living.method_19538()
					.method_1020(user.method_19538())
					.method_1029().method_1021(launchMultiplier);

			// A fixed 0.2 is added to the field_1351 component for every target, whatever the
			// damage. An empty target set skips the loop and is returned unchanged.
			JUtils.addVelocity(living, launchVec.field_1352, launchVec.field_1351 + 0.2, launchVec.field_1350);
		}

		return targets;
	}

	@NonNull
	@Override
	protected TuskAct4CircleSlashAttack getThis() {
		return this;
	}

	@SuppressWarnings("DataFlowIssue")
	@NonNull
	@Override
	public TuskAct4CircleSlashAttack copy() {
		return copyExtras(new TuskAct4CircleSlashAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance(), getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset()));
	}

	@SuppressWarnings("NullableProblems")
	public static class Type extends AbstractSimpleAttack.Type<TuskAct4CircleSlashAttack> {
		public static final Type INSTANCE = new Type();

		@Override
		protected @NonNull App<RecordCodecBuilder.Mu<TuskAct4CircleSlashAttack>, TuskAct4CircleSlashAttack> buildCodec(RecordCodecBuilder.Instance<TuskAct4CircleSlashAttack> instance) {
			return attackDefault(instance, TuskAct4CircleSlashAttack::new);
		}
	}
}
