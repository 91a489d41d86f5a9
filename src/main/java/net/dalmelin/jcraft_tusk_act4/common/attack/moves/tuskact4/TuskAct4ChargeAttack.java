/*
 * Implements a charge move for TuskAct4Entity that reads the user's method_5720 vector once, in
 * onInitiate, and stores it in lookDir. Each later call to advanceChargePos uses that stored
 * vector. As a result, the charge keeps the direction it had when it started, even if the user
 * turns afterwards. A codec built from the public constructor lets the move's numbers come from
 * serialized data.
 */
package net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractChargeAttack;
import net.dalmelin.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.minecraft.class_243;

/**
 * Tusk-only charge move that keeps moving along the user's look direction captured when the move is initiated.
 */
@Getter
@Setter
public final class TuskAct4ChargeAttack extends AbstractChargeAttack<TuskAct4ChargeAttack, TuskAct4Entity, TuskAct4Entity.State> {
    /**
     * Set again on each onInitiate. Lombok also generates a getter and setter for it, so a
     * setLookDir call during the move changes every step that follows.
     */
    private class_243 lookDir;

    public TuskAct4ChargeAttack(int cooldown, int windup, int duration, float moveDistance, float damage,
                                int stun, float hitboxSize, float knockback, float offset) {
        // The fixed state TuskAct4Entity.State.P_CHARGE_HIT is passed to the superclass after the
        // nine tuned values.
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset,
                TuskAct4Entity.State.P_CHARGE_HIT);
    }

    @NonNull
    @Override
    public MoveType<TuskAct4ChargeAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public void onInitiate(TuskAct4Entity attacker) {
        super.onInitiate(attacker);
        // This must run before advanceChargePos. Until it does, lookDir is null and the
        // method_1021 call throws NullPointerException.
        lookDir = attacker.getUserOrThrow().method_5720();
    }

    @Override
    protected class_243 advanceChargePos(StandEntity<?, ?> attacker, float moveDistance, int windupPoint) {
        // Each step is lookDir scaled by moveDistance / windupPoint, added to the attacker's
        // method_19538 value. For example, moveDistance 6 and windupPoint 3 give a step of 2 along
        // lookDir.
        return attacker.method_19538().method_1019(lookDir.method_1021(moveDistance / windupPoint));
    }

    @NonNull
    @Override
    protected TuskAct4ChargeAttack getThis() {
        return this;
    }

    @NonNull
    @Override
    public TuskAct4ChargeAttack copy() {
        // The constructor receives only the configured numbers and no lookDir.
        return copyExtras(new TuskAct4ChargeAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance(),
                getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset()));
    }

    public static class Type extends AbstractSimpleAttack.Type<TuskAct4ChargeAttack> {
        public static final Type INSTANCE = new Type();

        @NonNull
        @Override
        protected App<RecordCodecBuilder.Mu<TuskAct4ChargeAttack>, TuskAct4ChargeAttack> buildCodec(RecordCodecBuilder.Instance<TuskAct4ChargeAttack> instance) {
            // attackDefault builds instances through this constructor reference, so the nine
            // constructor parameters define what the codec reads.
            return attackDefault(instance, TuskAct4ChargeAttack::new);
        }
    }
}
