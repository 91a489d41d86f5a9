package net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.projectile.NailProjectile;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct3Entity;
import net.minecraft.class_1309;

/**
 * Act 3 sends a nail through the void of its spin hole: the nail passes through blocks and stops
 * only at the first living entity in its path.
 */
public final class VoidShotAttack extends AbstractMove<VoidShotAttack, TuskAct3Entity> {
    private static final float NAIL_COST = 1.0f;
    private static final float DAMAGE = 5.0f;
    private static final float SPEED = 3.0f;

    public VoidShotAttack(int cooldown, int windup, int duration, float moveDistance) {
        super(cooldown, windup, duration, moveDistance);
        this.ranged = true;
    }

    @NonNull
    @Override
    public MoveType<VoidShotAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public boolean conditionsMet(TuskAct3Entity attacker) {
        return super.conditionsMet(attacker) && NailProjectile.canFire(attacker, NAIL_COST);
    }

    @Override
    @NonNull
    public Set<class_1309> perform(TuskAct3Entity attacker, class_1309 user) {
        if (NailProjectile.spend(attacker, user, NAIL_COST)) {
            // The nail follows the look itself rather than the aim point, which would stop at the
            // first wall the nail is meant to pass.
            NailProjectile.shoot(attacker, user, user.method_5720(), DAMAGE, SPEED).throughBlocks();
        }
        return Set.of();
    }

    @NonNull
    @Override
    protected VoidShotAttack getThis() {
        return this;
    }

    @NonNull
    @Override
    public VoidShotAttack copy() {
        return copyExtras(new VoidShotAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance()));
    }

    public static class Type extends AbstractMove.Type<VoidShotAttack> {
        public static final Type INSTANCE = new Type();

        @Override
        @NonNull
        protected App<RecordCodecBuilder.Mu<VoidShotAttack>, VoidShotAttack> buildCodec(RecordCodecBuilder.Instance<VoidShotAttack> instance) {
            return baseDefault(instance, VoidShotAttack::new);
        }
    }
}
