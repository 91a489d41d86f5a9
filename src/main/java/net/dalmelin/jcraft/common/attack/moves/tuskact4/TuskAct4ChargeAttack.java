/*
 * Charge move for TuskAct4Entity that fixes a direction vector from the user when the move starts
 * and then steps the attacker along it during windup. onInitiate stores that vector in lookDir,
 * and advanceChargePos reads it on each step, so onInitiate must run before any call to
 * advanceChargePos. The constructor never sets lookDir, so instances built by copy or by the codec
 * hold null there until they are initiated.
 */
package net.dalmelin.jcraft.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractChargeAttack;
import net.dalmelin.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.common.entity.stand.TuskAct4Entity;
import net.minecraft.class_243;

public final class TuskAct4ChargeAttack extends AbstractChargeAttack<TuskAct4ChargeAttack, TuskAct4Entity, TuskAct4Entity.State> {

	/**
	 * Captured once per initiation, so later changes to the user's method_5720 value do not alter
	 * the charge path.
	 */
	private class_243 lookDir;

	public TuskAct4ChargeAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun, float hitboxSize, float knockback, float offset) {
		super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset, TuskAct4Entity.State.P_CHARGE_HIT);
	}

	@NonNull
	@Override
	public MoveType<TuskAct4ChargeAttack> getMoveType() {
		return Type.INSTANCE;
	}

	@Override
	public void onInitiate(TuskAct4Entity attacker) {
		super.onInitiate(attacker);

		lookDir = attacker.getUserOrThrow().method_5720();
	}

	public class_243 getLookDir() {
		return lookDir;
	}

	public void setLookDir(class_243 lookDir) {
		this.lookDir = lookDir;
	}

	/**
	 * Adds lookDir scaled by moveDistance / windupPoint to the attacker's method_19538 vector, so
	 * windupPoint steps cover moveDistance in total; for example, moveDistance 6 and windupPoint 3
	 * add 2 × lookDir per step. Because the division is in float, a windupPoint of 0 gives an
	 * infinite scale rather than an exception.
	 */
	protected class_243 advanceChargePos(StandEntity<?, ?> attacker, float moveDistance, int windupPoint) {
		return attacker.method_19538().method_1019(this.lookDir.method_1021(moveDistance / windupPoint));
	}

	@NonNull
	@Override
	protected TuskAct4ChargeAttack getThis() {
		return this;
	}

	@SuppressWarnings("DataFlowIssue")
	@NonNull
	@Override
	public TuskAct4ChargeAttack copy() {
		return copyExtras(new TuskAct4ChargeAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance(), getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset()));
	}

	@SuppressWarnings("NullableProblems")
	public static class Type extends AbstractSimpleAttack.Type<TuskAct4ChargeAttack> {
		public static final Type INSTANCE = new Type();

		@Override
		protected @NonNull App<RecordCodecBuilder.Mu<TuskAct4ChargeAttack>, TuskAct4ChargeAttack> buildCodec(RecordCodecBuilder.Instance<TuskAct4ChargeAttack> instance) {
			return attackDefault(instance, TuskAct4ChargeAttack::new);
		}
	}
}
