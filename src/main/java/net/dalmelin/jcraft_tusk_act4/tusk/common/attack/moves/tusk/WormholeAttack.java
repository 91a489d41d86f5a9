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
import net.minecraft.class_243;

/**
 * Act 3 opens a hole with a nail and the user travels through it, coming out just short of where
 * the crosshair points. This is the move a freshly unlocked Act 3 starts at once.
 */
public final class WormholeAttack extends AbstractMove<WormholeAttack, TuskAct3Entity> {
    private static final float NAIL_COST = 1.0f;
    private static final double RANGE = 16.0;
    /**
     * The user comes out this far before the aimed point, so a wall or a target is not entered.
     */
    private static final double EXIT_GAP = 1.0;

    public WormholeAttack(int cooldown, int windup, int duration, float moveDistance) {
        super(cooldown, windup, duration, moveDistance);
    }

    @NonNull
    @Override
    public MoveType<WormholeAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public boolean conditionsMet(TuskAct3Entity attacker) {
        return super.conditionsMet(attacker) && NailProjectile.canFire(attacker, NAIL_COST);
    }

    @Override
    @NonNull
    public Set<class_1309> perform(TuskAct3Entity attacker, class_1309 user) {
        if (!NailProjectile.spend(attacker, user, NAIL_COST)) {
            return Set.of();
        }

        class_243 exit = NailProjectile.aimPoint(user, RANGE).method_1020(user.method_5720().method_1021(EXIT_GAP));
        user.method_5859(exit.field_1352, exit.field_1351, exit.field_1350);
        // The hole carries the user, so a fall that was under way does not continue after it.
        user.field_6017 = 0.0f;
        return Set.of();
    }

    @NonNull
    @Override
    protected WormholeAttack getThis() {
        return this;
    }

    @NonNull
    @Override
    public WormholeAttack copy() {
        return copyExtras(new WormholeAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance()));
    }

    public static class Type extends AbstractMove.Type<WormholeAttack> {
        public static final Type INSTANCE = new Type();

        @Override
        @NonNull
        protected App<RecordCodecBuilder.Mu<WormholeAttack>, WormholeAttack> buildCodec(RecordCodecBuilder.Instance<WormholeAttack> instance) {
            return baseDefault(instance, WormholeAttack::new);
        }
    }
}
