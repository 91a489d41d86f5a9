/*
 * The Act 4 main barrage, a barrage attack whose final hit throws its targets. perform lets the
 * parent land the regular hit. When the stand's remaining move stun is no more than one interval,
 * it sets each hit target's velocity horizontally along the stand's facing, scaled by
 * finisherKnockback. The value is taken by the constructor and kept by copy. The Type codec,
 * however, always fills in DEFAULT_FINISHER_KNOCKBACK, so decoded barrages cannot change it.
 */
package net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractBarrageAttack;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.minecraft.class_1309;
import net.minecraft.class_243;

/**
 * Act 4's main barrage. The last hit pushes the targets away along the stand's facing with the
 * finisher knockback.
 */
public final class TuskAct4MainBarrageAttack extends AbstractBarrageAttack<TuskAct4MainBarrageAttack, TuskAct4Entity> {
    /**
     * Horizontal speed given to targets on the last hit when the move is built by the codec.
     */
    public static final float DEFAULT_FINISHER_KNOCKBACK = 1.25f;

    /**
     * Length of the push vector applied on the final hit; it is separate from the per-hit
     * knockback used by the parent.
     */
    private final float finisherKnockback;

    public TuskAct4MainBarrageAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun, float hitboxSize, float knockback, float offset, int interval, float finisherKnockback) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset, interval);
        this.finisherKnockback = finisherKnockback;
    }

    public float getFinisherKnockback() {
        return finisherKnockback;
    }

    @NonNull
    @Override
    public MoveType<TuskAct4MainBarrageAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public @NonNull Set<class_1309> perform(TuskAct4Entity attacker, class_1309 user) {
        // The regular barrage hit and its normal knockback are applied first; the finisher push
        // then overrides the result below.
        Set<class_1309> targets = super.perform(attacker, user);
        // No further hit fits in the remaining ticks, so this one is the last.
        if (attacker.getMoveStun() <= getInterval()) {
            class_243 look = attacker.method_5720();
            // The stand's look loses its vertical part, is normalized and is scaled. Facing (0,
            // -0.5, 0.87) with 1.25 gives (0, 0, 1.25), so targets are pushed flat and never
            // lifted.
            class_243 push = new class_243(look.field_1352, 0.0, look.field_1350).method_1029().method_1021(finisherKnockback);
            for (class_1309 target : targets) {
                // The velocity is replaced, not added to, so earlier knockback from the same hit
                // is overwritten.
                target.method_18799(push);
                // Flags the velocity as changed so the new motion is sent to clients.
                target.field_6037 = true;
            }
        }
        return targets;
    }

    @NonNull
    @Override
    protected TuskAct4MainBarrageAttack getThis() {
        return this;
    }

    @NonNull
    @Override
    public TuskAct4MainBarrageAttack copy() {
        // finisherKnockback is passed through, so a copy keeps the value even when it differs from
        // the default.
        return copyExtras(new TuskAct4MainBarrageAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance(),
                getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset(), getInterval(), finisherKnockback));
    }

    public static class Type extends AbstractBarrageAttack.Type<TuskAct4MainBarrageAttack> {
        public static final Type INSTANCE = new Type();

        /**
         * The codec does not read a finisher value, so every decoded barrage gets 1.25.
         */
        @NonNull
        @Override
        protected App<RecordCodecBuilder.Mu<TuskAct4MainBarrageAttack>, TuskAct4MainBarrageAttack> buildCodec(RecordCodecBuilder.Instance<TuskAct4MainBarrageAttack> instance) {
            // Like the last-shot codec, this one keeps the default finisher knockback.
            return barrageDefault(instance, (cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset, interval) ->
                    new TuskAct4MainBarrageAttack(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset, interval, DEFAULT_FINISHER_KNOCKBACK));
        }
    }
}
