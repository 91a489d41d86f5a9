/*
 * Implements a repeating slash for TuskAct4Entity. shouldPerform turns the remaining moveStun into
 * an elapsed tick count and allows a hit at the windup tick and every fifth tick after it, but
 * only while the stand has a user. perform lets the superclass collect and hit targets, then adds
 * a launch to each one that is built from its offset to the user and scaled by damage. The targets
 * are returned unchanged, so callers see the same set the superclass produced.
 */
package net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.minecraft.class_1309;
import net.minecraft.class_243;

public final class TuskAct4CircleSlashAttack extends AbstractSimpleAttack<TuskAct4CircleSlashAttack, TuskAct4Entity> {
    public TuskAct4CircleSlashAttack(int cooldown, int windup, int duration, float moveDistance, float damage,
                                     int stun, float hitboxSize, float knockback, float offset) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
    }

    @NonNull
    @Override
    public MoveType<TuskAct4CircleSlashAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public boolean shouldPerform(TuskAct4Entity attacker, int moveStun) {
        // moveStun is treated as ticks remaining out of getDuration(), so this gives the ticks
        // elapsed since the move began.
        final int tick = getDuration() - moveStun;
        // The tick >= windup test must come first. Before windup, (tick - windup) is negative, and
        // values such as -5 % 5 == 0 would otherwise fire early. Example: duration 40, windup 10:
        // moveStun 30 gives tick 10 and fires; moveStun 27 gives tick 13 and does not; moveStun 25
        // gives tick 15 and fires.
        return attacker.hasUser() && tick >= getWindup() && (tick - getWindup()) % 5 == 0;
    }

    @NonNull
    @Override
    public Set<class_1309> perform(TuskAct4Entity attacker, class_1309 user) {
        // The superclass performs the hit itself. This method only adds the launch to the targets
        // it returns.
        Set<class_1309> targets = super.perform(attacker, user);

        // The float division result is widened to double. For example, damage 10 gives a
        // multiplier of 2.0.
        double launchMultiplier = getDamage() / 5.0F;

        for (class_1309 target : targets) {
            // Built from the target's method_19538 value against the user's, passed through
            // method_1020 and method_1029, then scaled by launchMultiplier.
            class_243 launchVec = target.method_19538().method_1020(user.method_19538()).method_1029()
                    .method_1021(launchMultiplier);
            // The field_1352 and field_1350 components are added as computed. field_1351 gets an
            // extra 0.2, so targets receive that lift even when the computed component is zero.
            JUtils.addVelocity(target, launchVec.field_1352, launchVec.field_1351 + 0.2, launchVec.field_1350);
        }

        return targets;
    }

    @NonNull
    @Override
    protected TuskAct4CircleSlashAttack getThis() {
        return this;
    }

    @NonNull
    @Override
    public TuskAct4CircleSlashAttack copy() {
        // copyExtras is applied to a new instance built from the current configured values.
        return copyExtras(new TuskAct4CircleSlashAttack(
                getCooldown(), getWindup(), getDuration(),
                getMoveDistance(), getDamage(), getStun(), getHitboxSize(), getKnockback(),
                getOffset()
        ));
    }

    public static class Type extends AbstractSimpleAttack.Type<TuskAct4CircleSlashAttack> {
        public static final Type INSTANCE = new Type();

        @NonNull
        @Override
        protected App<RecordCodecBuilder.Mu<TuskAct4CircleSlashAttack>, TuskAct4CircleSlashAttack> buildCodec(RecordCodecBuilder.Instance<TuskAct4CircleSlashAttack> instance) {
            return attackDefault(instance, TuskAct4CircleSlashAttack::new);
        }
    }
}
