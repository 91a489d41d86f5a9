/*
 * Fires a ring of eight level nails from Act 1's user for three nails. perform spends the cost
 * once through NailProjectile.spend and then calls shoot for each direction, so either the whole
 * ring fires or none of it. The nails' own ticks deal the damage, which is why every path returns
 * an empty set.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.projectile.NailProjectile;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct1Entity;
import net.minecraft.class_1309;
import net.minecraft.class_243;

/**
 * Act 1 spins its nails into a wheel and lets them fly level in every direction around the user.
 */
public final class NailWheelAttack extends AbstractMove<NailWheelAttack, TuskAct1Entity> {
    /**
     * Eight shots for three nails, where NailShotAttack spends one nail per shot.
     */
    private static final float NAIL_COST = 3.0f;
    private static final int NAILS = 8;
    private static final float DAMAGE = 3.0f;
    private static final float SPEED = 2.5f;

    public NailWheelAttack(int cooldown, int windup, int duration, float moveDistance) {
        super(cooldown, windup, duration, moveDistance);
        this.ranged = true;
    }

    @NonNull
    @Override
    public MoveType<NailWheelAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public boolean conditionsMet(TuskAct1Entity attacker) {
        // The check covers the full cost, so a user holding two nails cannot start the wheel.
        return super.conditionsMet(attacker) && NailProjectile.canFire(attacker, NAIL_COST);
    }

    @Override
    @NonNull
    public Set<class_1309> perform(TuskAct1Entity attacker, class_1309 user) {
        // Spend fails on the client, or when the nails fell below three after the start; then no
        // nail leaves.
        if (!NailProjectile.spend(attacker, user, NAIL_COST)) {
            return Set.of();
        }

        // The nails are spread evenly over the full circle, starting at the user's facing: with 8
        // nails, one every 45 degrees.
        for (int i = 0; i < NAILS; i++) {
            // Pitch 0 keeps each direction horizontal; with a yaw of 90 the nails take yaws 90,
            // 135, 180 and on to 405, the same heading as 45.
            class_243 direction = class_243.method_1030(0.0f, user.method_36454() + i * 360.0f / NAILS);
            // No divergence is passed, so the even spacing holds.
            NailProjectile.shoot(attacker, user, direction, DAMAGE, SPEED);
        }
        return Set.of();
    }

    @NonNull
    @Override
    protected NailWheelAttack getThis() {
        return this;
    }

    @NonNull
    @Override
    public NailWheelAttack copy() {
        return copyExtras(new NailWheelAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance()));
    }

    public static class Type extends AbstractMove.Type<NailWheelAttack> {
        public static final Type INSTANCE = new Type();

        @Override
        @NonNull
        protected App<RecordCodecBuilder.Mu<NailWheelAttack>, NailWheelAttack> buildCodec(RecordCodecBuilder.Instance<NailWheelAttack> instance) {
            return baseDefault(instance, NailWheelAttack::new);
        }
    }
}
