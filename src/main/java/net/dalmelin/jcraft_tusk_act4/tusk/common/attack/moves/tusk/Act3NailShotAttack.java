/*
 * Act 3's single nail shot, fired from the user toward the crosshair. conditionsMet lets the move
 * start only when NailProjectile.canFire accepts a cost of one nail. perform spends that nail and
 * then shoots a projectile with 6 damage at speed 4. If spending fails at perform time, nothing is
 * fired. Any damage comes from the projectile after it flies, so perform returns no targets.
 */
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
 * Act 3's nail shot: like the nail shot of Acts 1 and 2, one nail at the crosshair for one nail,
 * but flying faster and hitting harder.
 */
public final class Act3NailShotAttack extends AbstractMove<Act3NailShotAttack, TuskAct3Entity> {
    /**
     * Nails taken per shot, checked in conditionsMet and spent again in perform.
     */
    private static final float NAIL_COST = 1.0f;
    private static final float DAMAGE = 6.0f;
    private static final float SPEED = 4.0f;

    public Act3NailShotAttack(int cooldown, int windup, int duration, float moveDistance) {
        super(cooldown, windup, duration, moveDistance);
        this.ranged = true;
    }

    @NonNull
    @Override
    public MoveType<Act3NailShotAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public boolean conditionsMet(TuskAct3Entity attacker) {
        // Both the base conditions and the nail check must pass before the move can start.
        return super.conditionsMet(attacker) && NailProjectile.canFire(attacker, NAIL_COST);
    }

    @Override
    @NonNull
    public Set<class_1309> perform(TuskAct3Entity attacker, class_1309 user) {
        // spend decides again when the shot fires; when it returns false no projectile is created
        // and the move simply hits nothing.
        if (NailProjectile.spend(attacker, user, NAIL_COST)) {
            NailProjectile.shoot(attacker, user, NailProjectile.aim(user), DAMAGE, SPEED);
        }
        // Always empty, because hits are resolved by the projectile later.
        return Set.of();
    }

    @NonNull
    @Override
    protected Act3NailShotAttack getThis() {
        return this;
    }

    @NonNull
    @Override
    public Act3NailShotAttack copy() {
        return copyExtras(new Act3NailShotAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance()));
    }

    public static class Type extends AbstractMove.Type<Act3NailShotAttack> {
        public static final Type INSTANCE = new Type();

        @Override
        @NonNull
        protected App<RecordCodecBuilder.Mu<Act3NailShotAttack>, Act3NailShotAttack> buildCodec(RecordCodecBuilder.Instance<Act3NailShotAttack> instance) {
            return baseDefault(instance, Act3NailShotAttack::new);
        }
    }
}
