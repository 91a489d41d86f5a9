/*
 * Act 2's charged drill shot, using the same nail helpers as the other Tusk shots. The windup is
 * the charge; nothing in this class acts during it. conditionsMet requires NailProjectile.canFire
 * to accept a cost of two nails. perform spends them, plays the heavy-shot sound from the stand
 * and fires one projectile at the crosshair with 9 damage at speed 3.5. A failed spend at fire
 * time skips both the sound and the shot.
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
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskSoundRegistry;
import net.minecraft.class_1309;

/**
 * Act 2 charges a nail through the windup, spinning it up like a drill, then fires it as one
 * heavy shot at the crosshair.
 */
public final class DrillShotChargeMove extends AbstractMove<DrillShotChargeMove, TuskAct2Entity> {
    /**
     * Two nails per shot, double the cost of a plain single shot here.
     */
    private static final float NAIL_COST = 2.0f;
    private static final float DAMAGE = 9.0f;
    private static final float SPEED = 3.5f;

    public DrillShotChargeMove(int cooldown, int windup, int duration, float moveDistance) {
        super(cooldown, windup, duration, moveDistance);
        this.ranged = true;
    }

    @NonNull
    @Override
    public MoveType<DrillShotChargeMove> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public boolean conditionsMet(TuskAct2Entity attacker) {
        // The move cannot start unless the nail supply check passes for the full cost of two.
        return super.conditionsMet(attacker) && NailProjectile.canFire(attacker, NAIL_COST);
    }

    @Override
    @NonNull
    public Set<class_1309> perform(TuskAct2Entity attacker, class_1309 user) {
        // Returning early here also keeps the sound silent when no nail is fired.
        if (!NailProjectile.spend(attacker, user, NAIL_COST)) {
            return Set.of();
        }

        // The heavy shot sounds when the nail leaves, at the end of the charge, not when it starts.
        attacker.method_5783(TuskSoundRegistry.TUSK_HEAVY_SHOT.get(), 1.0f, 1.0f);
        // Direction comes from NailProjectile.aim, so the shot follows the user's crosshair when
        // it fires, not where the user looked at the start of the charge.
        NailProjectile.shoot(attacker, user, NailProjectile.aim(user), DAMAGE, SPEED);
        // Empty, because any hit is resolved by the projectile later.
        return Set.of();
    }

    @NonNull
    @Override
    protected DrillShotChargeMove getThis() {
        return this;
    }

    @NonNull
    @Override
    public DrillShotChargeMove copy() {
        return copyExtras(new DrillShotChargeMove(getCooldown(), getWindup(), getDuration(), getMoveDistance()));
    }

    public static class Type extends AbstractMove.Type<DrillShotChargeMove> {
        public static final Type INSTANCE = new Type();

        @Override
        @NonNull
        protected App<RecordCodecBuilder.Mu<DrillShotChargeMove>, DrillShotChargeMove> buildCodec(RecordCodecBuilder.Instance<DrillShotChargeMove> instance) {
            return baseDefault(instance, DrillShotChargeMove::new);
        }
    }
}
