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
 * Spends one nail to fire a single nail at whatever the crosshair points at. Acts 1 and 2 share
 * it, so it is typed by the act that uses it.
 */
public final class NailShotAttack<A extends StandEntity<A, ?>> extends AbstractMove<NailShotAttack<A>, A> {
    static final float DAMAGE = 4.0f;
    private static final float NAIL_COST = 1.0f;
    private static final float SPEED = 3.0f;

    public NailShotAttack(int cooldown, int windup, int duration, float moveDistance) {
        super(cooldown, windup, duration, moveDistance);
        this.ranged = true;
    }

    @NonNull
    @Override
    public MoveType<NailShotAttack<A>> getMoveType() {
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
            NailProjectile.shoot(attacker, user, NailProjectile.aim(user), DAMAGE, SPEED);
        }
        return Set.of();
    }

    @NonNull
    @Override
    protected NailShotAttack<A> getThis() {
        return this;
    }

    @NonNull
    @Override
    public NailShotAttack<A> copy() {
        return copyExtras(new NailShotAttack<>(getCooldown(), getWindup(), getDuration(), getMoveDistance()));
    }

    /**
     * One instance serves every act; the act a move is built for does not change its codec.
     */
    public static class Type<A extends StandEntity<A, ?>> extends AbstractMove.Type<NailShotAttack<A>> {
        public static final Type<?> INSTANCE = new Type<>();

        @Override
        @NonNull
        protected App<RecordCodecBuilder.Mu<NailShotAttack<A>>, NailShotAttack<A>> buildCodec(RecordCodecBuilder.Instance<NailShotAttack<A>> instance) {
            return baseDefault(instance, NailShotAttack::new);
        }
    }
}
