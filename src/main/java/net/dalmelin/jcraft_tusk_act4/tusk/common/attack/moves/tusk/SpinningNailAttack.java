/*
 * Fires Act 2's spun-up nail once the charge move hands over to this move. perform spends one nail
 * and shoots it toward NailProjectile.aim with damage 7 at speed 4. It returns an empty set
 * because the nail itself deals the hit.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.projectile.NailProjectile;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct2Entity;
import net.minecraft.class_1309;

/**
 * Fires the nail that SpinningNailChargeMove has spun up: one fast nail at the crosshair.
 */
public final class SpinningNailAttack extends AbstractMove<SpinningNailAttack, TuskAct2Entity> {
    /**
     * Package-visible so SpinningNailChargeMove checks this same cost before the charge starts.
     */
    static final float NAIL_COST = 1.0f;
    private static final float DAMAGE = 7.0f;
    private static final float SPEED = 4.0f;

    public SpinningNailAttack(int cooldown, int windup, int duration, float moveDistance) {
        super(cooldown, windup, duration, moveDistance);
        this.ranged = true;
    }

    @NonNull
    @Override
    public MoveType<SpinningNailAttack> getMoveType() {
        // INSTANCE already has this non-generic type, so no cast is needed, unlike the act-generic
        // moves.
        return Type.INSTANCE;
    }

    /**
     * No conditionsMet override here: the nail check runs before the charge, and spend checks
     * again now, so nails lost during the windup mean nothing is fired.
     */
    @Override
    @NonNull
    public Set<class_1309> perform(TuskAct2Entity attacker, class_1309 user) {
        if (NailProjectile.spend(attacker, user, NAIL_COST)) {
            NailProjectile.shoot(attacker, user, NailProjectile.aim(user), DAMAGE, SPEED);
        }
        return Set.of();
    }

    @NonNull
    @Override
    protected SpinningNailAttack getThis() {
        return this;
    }

    @NonNull
    @Override
    public SpinningNailAttack copy() {
        return copyExtras(new SpinningNailAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance()));
    }

    public static class Type extends AbstractMove.Type<SpinningNailAttack> {
        public static final Type INSTANCE = new Type();

        @Override
        @NonNull
        protected App<RecordCodecBuilder.Mu<SpinningNailAttack>, SpinningNailAttack> buildCodec(RecordCodecBuilder.Instance<SpinningNailAttack> instance) {
            return baseDefault(instance, SpinningNailAttack::new);
        }
    }
}
