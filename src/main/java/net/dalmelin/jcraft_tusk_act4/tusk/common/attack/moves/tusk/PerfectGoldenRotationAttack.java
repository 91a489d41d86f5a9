/*
 * Fires one heavy nail from Acts 2 or 3 toward the crosshair at a cost of three nails.
 * conditionsMet checks the cost, and perform checks it again through spend, which also deducts it
 * on the server. On the client, spend returns false and nothing fires. The nail deals the hit
 * later, so perform returns an empty set.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.projectile.NailProjectile;
import net.minecraft.class_1309;

/**
 * The strongest nail of Acts 2 and 3: three nails' worth of spin put into one fast, heavy nail
 * fired at the crosshair.
 */
public final class PerfectGoldenRotationAttack<A extends StandEntity<A, ?>> extends AbstractMove<PerfectGoldenRotationAttack<A>, A> {
    private static final float NAIL_COST = 3.0f;
    /**
     * Three times NailShotAttack's 4 damage, matching the three-nail cost.
     */
    private static final float DAMAGE = 12.0f;
    /**
     * Faster than the 3 of a plain nail shot.
     */
    private static final float SPEED = 4.0f;

    public PerfectGoldenRotationAttack(int cooldown, int windup, int duration, float moveDistance) {
        super(cooldown, windup, duration, moveDistance);
        this.ranged = true;
    }

    @NonNull
    @Override
    public MoveType<PerfectGoldenRotationAttack<A>> getMoveType() {
        // INSTANCE is declared with a wildcard, so it is cast to the act-specific type this
        // signature returns.
        return Type.INSTANCE.cast();
    }

    @Override
    public boolean conditionsMet(A attacker) {
        return super.conditionsMet(attacker) && NailProjectile.canFire(attacker, NAIL_COST);
    }

    @Override
    @NonNull
    public Set<class_1309> perform(A attacker, class_1309 user) {
        if (NailProjectile.spend(attacker, user, NAIL_COST)) {
            // The direction from aim runs from 0.55 of the user's height to the crosshair point,
            // up to 50 blocks away.
            NailProjectile.shoot(attacker, user, NailProjectile.aim(user), DAMAGE, SPEED);
        }
        return Set.of();
    }

    @NonNull
    @Override
    protected PerfectGoldenRotationAttack<A> getThis() {
        return this;
    }

    @NonNull
    @Override
    public PerfectGoldenRotationAttack<A> copy() {
        return copyExtras(new PerfectGoldenRotationAttack<>(getCooldown(), getWindup(), getDuration(), getMoveDistance()));
    }

    public static class Type<A extends StandEntity<A, ?>> extends AbstractMove.Type<PerfectGoldenRotationAttack<A>> {
        public static final Type<?> INSTANCE = new Type<>();

        @Override
        @NonNull
        protected App<RecordCodecBuilder.Mu<PerfectGoldenRotationAttack<A>>, PerfectGoldenRotationAttack<A>> buildCodec(RecordCodecBuilder.Instance<PerfectGoldenRotationAttack<A>> instance) {
            return baseDefault(instance, PerfectGoldenRotationAttack::new);
        }
    }
}
