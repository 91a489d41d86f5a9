/*
 * Hits everything in one box around Act 3's user, then lifts those targets and the user. perform
 * spends one nail first. It then builds a single box at the user's position with the configured
 * hitbox size and passes it to attackBoxes with the stand's damage source. Only the entities
 * returned are lifted, and that same set is returned. The user is lifted and tagged even when
 * nothing was hit.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.projectile.NailProjectile;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct3Entity;
import net.minecraft.class_1309;
import net.minecraft.class_243;

/**
 * Act 3 spins its nails into a vortex around the user. Everything caught is hit and thrown up, and
 * the user rides the vortex up too. The user's next landing takes no fall damage.
 */
public final class VortexAttack extends AbstractSimpleAttack<VortexAttack, TuskAct3Entity> {
    /**
     * TuskVortexFallDamageMixin reads this tag and removes it on the first landing.
     */
    private static final String FALL_PROTECTION_TAG = "jcraft_ta4_vortex_fall_protected";
    private static final float NAIL_COST = 1.0f;
    /**
     * Added to the vertical velocity of each target and of the user; no horizontal push is added.
     */
    private static final double LIFT = 1.0;

    public VortexAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun, float hitboxSize, float knockback, float offset) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
    }

    @NonNull
    @Override
    public MoveType<VortexAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public boolean conditionsMet(TuskAct3Entity attacker) {
        return super.conditionsMet(attacker) && NailProjectile.canFire(attacker, NAIL_COST);
    }

    @Override
    public @NonNull Set<class_1309> perform(TuskAct3Entity attacker, class_1309 user) {
        // A refused spend, including every client call, ends the move before any box is checked,
        // so no one is hit or lifted.
        if (!NailProjectile.spend(attacker, user, NAIL_COST)) {
            return Set.of();
        }

        // The vortex is centred on the user, not in front of the stand.
        class_243 center = user.method_19538();
        Set<class_1309> targets = attackBoxes(attacker, Set.of(createBox(center, getHitboxSize())), attacker.getDamageSource(), center);
        // Only entities attackBoxes reports as hit are lifted, not everything near the box.
        for (class_1309 target : targets) {
            JUtils.addVelocity(target, 0.0, LIFT, 0.0);
        }

        JUtils.addVelocity(user, 0.0, LIFT, 0.0);
        // Set even when no target was caught, since the user is lifted either way.
        user.method_5780(FALL_PROTECTION_TAG);
        // Unlike the nail moves, the hits happen in this call, so the set holds the entities
        // struck.
        return targets;
    }

    @NonNull
    @Override
    protected VortexAttack getThis() {
        return this;
    }

    @NonNull
    @Override
    public VortexAttack copy() {
        return copyExtras(new VortexAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance(),
                getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset()));
    }

    public static class Type extends AbstractSimpleAttack.Type<VortexAttack> {
        public static final Type INSTANCE = new Type();

        @NonNull
        @Override
        protected App<RecordCodecBuilder.Mu<VortexAttack>, VortexAttack> buildCodec(RecordCodecBuilder.Instance<VortexAttack> instance) {
            return attackDefault(instance, VortexAttack::new);
        }
    }
}
