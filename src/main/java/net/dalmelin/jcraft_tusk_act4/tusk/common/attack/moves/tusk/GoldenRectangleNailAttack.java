/*
 * Act 2's Golden Rectangle nail, a single shot at the crosshair whose damage is the plain nail
 * shot's damage scaled by the golden ratio. conditionsMet requires NailProjectile.canFire to
 * accept a cost of one nail. perform spends it and fires one projectile at speed 3. If spending
 * fails when the shot fires, nothing is launched. The projectile deals any damage later, so
 * perform returns no targets.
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
 * Act 2's nail, spun along the Golden Rectangle: one nail at the crosshair that hits harder than a
 * plain nail shot by the golden ratio.
 */
public final class GoldenRectangleNailAttack extends AbstractMove<GoldenRectangleNailAttack, TuskAct2Entity> {
    /**
     * The golden ratio rounded to three decimals, used only as a damage multiplier.
     */
    private static final float GOLDEN_RATIO = 1.618f;
    private static final float NAIL_COST = 1.0f;
    /**
     * Read from NailShotAttack when this class is initialized, so changing that damage changes
     * this one. Example: a base of 5 would give 8.09.
     */
    private static final float DAMAGE = NailShotAttack.DAMAGE * GOLDEN_RATIO;
    private static final float SPEED = 3.0f;

    public GoldenRectangleNailAttack(int cooldown, int windup, int duration, float moveDistance) {
        super(cooldown, windup, duration, moveDistance);
        this.ranged = true;
    }

    @NonNull
    @Override
    public MoveType<GoldenRectangleNailAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public boolean conditionsMet(TuskAct2Entity attacker) {
        // The move may start only when the one-nail cost is available.
        return super.conditionsMet(attacker) && NailProjectile.canFire(attacker, NAIL_COST);
    }

    @Override
    @NonNull
    public Set<class_1309> perform(TuskAct2Entity attacker, class_1309 user) {
        // Spending is checked again at fire time; a false result means no nail is shot.
        if (NailProjectile.spend(attacker, user, NAIL_COST)) {
            NailProjectile.shoot(attacker, user, NailProjectile.aim(user), DAMAGE, SPEED);
        }
        // Empty, because the projectile resolves any hit later.
        return Set.of();
    }

    @NonNull
    @Override
    protected GoldenRectangleNailAttack getThis() {
        return this;
    }

    @NonNull
    @Override
    public GoldenRectangleNailAttack copy() {
        return copyExtras(new GoldenRectangleNailAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance()));
    }

    public static class Type extends AbstractMove.Type<GoldenRectangleNailAttack> {
        public static final Type INSTANCE = new Type();

        @Override
        @NonNull
        protected App<RecordCodecBuilder.Mu<GoldenRectangleNailAttack>, GoldenRectangleNailAttack> buildCodec(RecordCodecBuilder.Instance<GoldenRectangleNailAttack> instance) {
            return baseDefault(instance, GoldenRectangleNailAttack::new);
        }
    }
}
