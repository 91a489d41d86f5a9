/*
 * Makes a barrage whose hits fire nails instead of landing blows. Each perform call spends a fifth
 * of a nail through NailProjectile.spend. If that succeeds, it launches one nail toward
 * NailProjectile.aim with the barrage's own damage. The same fraction gates the start, and perform
 * returns an empty set because damage only comes when a spawned nail hits.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractBarrageAttack;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.projectile.NailProjectile;
import net.minecraft.class_1309;

/**
 * A barrage of nails instead of punches: every hit of the barrage fires one scattered nail at the
 * crosshair. All three acts use it.
 */
public final class NailBarrageAttack<A extends StandEntity<A, ?>> extends AbstractBarrageAttack<NailBarrageAttack<A>, A> {
    /**
     * Barrage nails are small, so five of them cost one whole nail.
     */
    private static final float NAIL_COST = 0.2f;
    private static final float SPEED = 2.5f;
    /**
     * Scatter handed to shoot, so successive nails spread around the aimed point instead of
     * stacking on it.
     */
    private static final float DIVERGENCE = 4.0f;

    public NailBarrageAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun, float hitboxSize, float knockback, float offset, int interval) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset, interval);
        this.ranged = true;
    }

    @NonNull
    @Override
    public MoveType<NailBarrageAttack<A>> getMoveType() {
        return Type.INSTANCE.cast();
    }

    @Override
    public boolean conditionsMet(A attacker) {
        // The start needs only one hit's cost, not the whole barrage's; every later hit is checked
        // again by spend.
        return super.conditionsMet(attacker) && NailProjectile.canFire(attacker, NAIL_COST);
    }

    /**
     * The barrage keeps running when the nails run out; it just fires nothing more.
     */
    @Override
    public @NonNull Set<class_1309> perform(A attacker, class_1309 user) {
        if (NailProjectile.spend(attacker, user, NAIL_COST)) {
            // Damage comes from the barrage's configured damage, not a constant, so each nail
            // carries the move's per-hit damage.
            NailProjectile.shoot(attacker, user, NailProjectile.aim(user), getDamage(), SPEED, DIVERGENCE);
        }
        // Empty because no entity is struck here; a nail hits later, in its own tick.
        return Set.of();
    }

    @NonNull
    @Override
    protected NailBarrageAttack<A> getThis() {
        return this;
    }

    @NonNull
    @Override
    public NailBarrageAttack<A> copy() {
        return copyExtras(new NailBarrageAttack<>(getCooldown(), getWindup(), getDuration(), getMoveDistance(),
                getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset(), getInterval()));
    }

    public static class Type<A extends StandEntity<A, ?>> extends AbstractBarrageAttack.Type<NailBarrageAttack<A>> {
        public static final Type<?> INSTANCE = new Type<>();

        @NonNull
        @Override
        protected App<RecordCodecBuilder.Mu<NailBarrageAttack<A>>, NailBarrageAttack<A>> buildCodec(RecordCodecBuilder.Instance<NailBarrageAttack<A>> instance) {
            // No fields are added to the shared barrage ones, so this move is stored like any
            // other barrage.
            return barrageDefault(instance, NailBarrageAttack::new);
        }
    }
}
