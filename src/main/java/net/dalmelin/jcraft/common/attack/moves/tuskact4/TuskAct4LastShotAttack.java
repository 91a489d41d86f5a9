/*
 * Fires a single nail projectile from the user toward whatever the crosshair points at.
 * conditionsMet rejects the move when no nail shots remain or nails can't be shot. perform checks
 * spin and consumes a shot before anything is spawned. The projectile carries a fixed damage plus
 * this move's speed, range and creep distance. Those three tuning values come from the constructor
 * and are kept by copy, but the codec builds the move with their defaults.
 */
package net.dalmelin.jcraft.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.common.attack.core.itfs.AttackRotationOffsetOverride;
import net.dalmelin.jcraft.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft_additions.common.entity.projectile.NailProjectile;
import net.dalmelin.jcraft_additions.registry.JCraftAdditionsRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskSpinRequirement;
import net.minecraft.class_1309;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;

public final class TuskAct4LastShotAttack extends AbstractMove<TuskAct4LastShotAttack, TuskAct4Entity> implements AttackRotationOffsetOverride {
    private static final float DEFAULT_BASE_SPEED = 2.7F;
    private static final float DEFAULT_MAX_RANGE = 20.0F;
    private static final float DEFAULT_CREEP_DISTANCE = 15.0F;
    /**
     * Fixed nail damage, not read from the move's configured fields.
     */
    private static final float DAMAGE = 8.0F;
    /**
     * How far the aim raycast reaches, in blocks.
     */
    private static final double TARGET_DISTANCE = 50.0D;

    private final float baseSpeed;

    private final float maxRange;

    private final float creepDistance;

    public TuskAct4LastShotAttack(int cooldown, int windup, int duration, float moveDistance) {
        this(cooldown, windup, duration, moveDistance, DEFAULT_BASE_SPEED, DEFAULT_MAX_RANGE, DEFAULT_CREEP_DISTANCE);
    }

    public TuskAct4LastShotAttack(int cooldown, int windup, int duration, float moveDistance, float baseSpeed, float maxRange, float creepDistance) {
        super(cooldown, windup, duration, moveDistance);
        this.baseSpeed = baseSpeed;
        this.maxRange = maxRange;
        this.creepDistance = creepDistance;
        ranged = true;
    }

    @Override
    @NonNull
    public MoveType<TuskAct4LastShotAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public boolean conditionsMet(TuskAct4Entity attacker) {
        return super.conditionsMet(attacker)
                && attacker.getNailShots() > 0
                && TuskSpinRequirement.canShootNails(attacker.getUser());
    }

    @Override
    public @NonNull Set<class_1309> perform(TuskAct4Entity attacker, class_1309 user) {
        // Either failed check returns an empty set with no sound and no projectile.
        if (!TuskSpinRequirement.requireSpin(user)) {
            return Set.of();
        }
        if (!attacker.consumeNailShot()) {
            return Set.of();
        }

        attacker.method_5783(JCraftAdditionsRegistry.TUSK_NAIL_SHOT.get(), 1.0F, 1.0F);

        NailProjectile nail = NailProjectile.fromTusk(attacker.method_37908(), user, DAMAGE, maxRange, creepDistance);
        // Launch point sits at 55% of the user's height, below the eyes.
        class_243 startPos = user.method_19538().method_1031(0.0D, user.method_17682() * 0.55D, 0.0D);
        nail.method_33574(startPos);
        // Aims from the launch point, not the eyes, so the nail travels toward the point under the
        // crosshair rather than parallel to the view line.
        class_243 direction = getCrosshairTarget(user).method_1020(startPos).method_1029();
        // Speed is baseSpeed with zero divergence, so the shot has no random spread.
        nail.method_7485(direction.field_1352, direction.field_1351, direction.field_1350, baseSpeed, 0.0F);
        attacker.method_37908().method_8649(nail);
        nail.spawnLaunchEffects();

        return Set.of();
    }

    private class_243 getCrosshairTarget(class_1309 user) {
        class_243 eyePos = user.method_33571();
        // Point 50 blocks along the normalized look vector, used when nothing is hit.
        class_243 fallbackTarget = eyePos.method_1019(user.method_5720().method_1029().method_1021(TARGET_DISTANCE));
        class_239 hitResult = JUtils.raycastAll(user, eyePos, fallbackTarget, class_3959.class_242.field_1348);
        // A null result or a miss both fall back to the 50-block point.
        if (hitResult != null && hitResult.method_17783() != class_239.class_240.field_1333) {
            return hitResult.method_17784();
        }
        return fallbackTarget;
    }

    @Override
    public float getAttackRotationOffset(StandEntity<?, ?> stand) {
        // Always zero, unlike the dash, which uses the stand's own offset.
        return 0.0F;
    }

    @Override
    protected @NonNull TuskAct4LastShotAttack getThis() {
        return this;
    }

    @Override
    public @NonNull TuskAct4LastShotAttack copy() {
        return copyExtras(new TuskAct4LastShotAttack(
                getCooldown(),
                getWindup(),
                getDuration(),
                getMoveDistance(),
                baseSpeed,
                maxRange,
                creepDistance
        ));
    }

    public float getBaseSpeed() {
        return baseSpeed;
    }

    public float getMaxRange() {
        return maxRange;
    }

    public float getCreepDistance() {
        return creepDistance;
    }

    public static class Type extends AbstractMove.Type<TuskAct4LastShotAttack> {
        public static final TuskAct4LastShotAttack.Type INSTANCE = new TuskAct4LastShotAttack.Type();

        @Override
        protected @NonNull App<RecordCodecBuilder.Mu<TuskAct4LastShotAttack>, TuskAct4LastShotAttack> buildCodec(RecordCodecBuilder.Instance<TuskAct4LastShotAttack> instance) {
            // Only the four base fields are decoded; baseSpeed, maxRange and creepDistance always
            // take the 2.7, 20 and 15 defaults here.
            return baseDefault(instance,
                    (cooldown, windup, duration, moveDistance) -> new TuskAct4LastShotAttack(
                            cooldown,
                            windup,
                            duration,
                            moveDistance
                    )
            );
        }
    }
}
