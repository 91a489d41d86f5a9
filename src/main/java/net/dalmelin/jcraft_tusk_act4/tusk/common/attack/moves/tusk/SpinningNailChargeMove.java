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
 * Act 2 spins a nail up through the windup. When the charge is done, its follow-up (the spinning
 * nail shot) takes over and fires.
 */
public final class SpinningNailChargeMove extends AbstractMove<SpinningNailChargeMove, TuskAct2Entity> {
    public SpinningNailChargeMove(int cooldown, int windup, int duration, float moveDistance) {
        super(cooldown, windup, duration, moveDistance);
    }

    @NonNull
    @Override
    public MoveType<SpinningNailChargeMove> getMoveType() {
        return Type.INSTANCE;
    }

    /**
     * The charge only starts when the shot it leads to could be fired.
     */
    @Override
    public boolean conditionsMet(TuskAct2Entity attacker) {
        return super.conditionsMet(attacker) && NailProjectile.canFire(attacker, SpinningNailAttack.NAIL_COST);
    }

    @Override
    @NonNull
    public Set<class_1309> perform(TuskAct2Entity attacker, class_1309 user) {
        // A fresh copy is handed on, so the shared follow-up constant is never changed.
        AbstractMove<?, ? super TuskAct2Entity> followup = getFollowup();
        if (followup != null) {
            attacker.setMove(followup.copy(), TuskAct2Entity.State.SPINNING_NAIL);
        }
        return Set.of();
    }

    @NonNull
    @Override
    protected SpinningNailChargeMove getThis() {
        return this;
    }

    @NonNull
    @Override
    public SpinningNailChargeMove copy() {
        return copyExtras(new SpinningNailChargeMove(getCooldown(), getWindup(), getDuration(), getMoveDistance()));
    }

    public static class Type extends AbstractMove.Type<SpinningNailChargeMove> {
        public static final Type INSTANCE = new Type();

        @Override
        @NonNull
        protected App<RecordCodecBuilder.Mu<SpinningNailChargeMove>, SpinningNailChargeMove> buildCodec(RecordCodecBuilder.Instance<SpinningNailChargeMove> instance) {
            return baseDefault(instance, SpinningNailChargeMove::new);
        }
    }
}
