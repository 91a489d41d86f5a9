/*
 * Fires one nail projectile from the user toward whatever their crosshair points at, using up one
 * of the stand's stored nail shots. conditionsMet gates on a stored shot and the nail-shooting
 * check; perform checks the spin requirement again and spends the shot before anything spawns. The
 * projectile takes its speed, range and creep distance from this move and a fixed damage of 8.
 */
package net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.common.attack.core.itfs.AttackRotationOffsetOverride;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft_additions.common.entity.projectile.NailProjectile;
import net.dalmelin.jcraft_additions.registry.JCraftAdditionsRegistry;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskSpinRequirement;
import net.minecraft.class_1309;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;

public final class TuskAct4LastShotAttack extends AbstractMove<TuskAct4LastShotAttack, TuskAct4Entity> implements AttackRotationOffsetOverride {
    private static final float DEFAULT_BASE_SPEED = 2.7f;
    private static final float DEFAULT_MAX_RANGE = 20.0f;
    private static final float DEFAULT_CREEP_DISTANCE = 15.0f;
    private static final float DAMAGE = 8.0f;
    /**
     * Length in blocks of the crosshair ray, and the aim distance when the ray hits nothing.
     */
    private static final double TARGET_DISTANCE = 50.0;

    private final float baseSpeed;
    private final float maxRange;
    private final float creepDistance;

    public TuskAct4LastShotAttack(int cooldown, int windup, int duration, float moveDistance) {
        this(cooldown, windup, duration, moveDistance, DEFAULT_BASE_SPEED, DEFAULT_MAX_RANGE, DEFAULT_CREEP_DISTANCE);
    }

    public TuskAct4LastShotAttack(int cooldown, int windup, int duration, float moveDistance,
                                  float baseSpeed, float maxRange, float creepDistance) {
        super(cooldown, windup, duration, moveDistance);
        this.baseSpeed = baseSpeed;
        this.maxRange = maxRange;
        this.creepDistance = creepDistance;
        this.ranged = true;
    }

    @NonNull
    @Override
    public MoveType<TuskAct4LastShotAttack> getMoveType() {
        return Type.INSTANCE;
    }

    /**
     * A move with no stored nail shots does not pass this check.
     */
    @Override
    public boolean conditionsMet(TuskAct4Entity attacker) {
        return super.conditionsMet(attacker)
                && attacker.getNailShots() > 0
                && TuskSpinRequirement.canShootNails(attacker.getUser());
    }

    @Override
    @NonNull
    public Set<class_1309> perform(TuskAct4Entity attacker, class_1309 user) {
        // Both failures return before any sound or projectile, so a failed spin check spends no
        // nail shot.
        if (!TuskSpinRequirement.requireSpin(user)) {
            return Set.of();
        }
        if (!attacker.consumeNailShot()) {
            return Set.of();
        }

        attacker.method_5783(JCraftAdditionsRegistry.TUSK_NAIL_SHOT.get(), 1.0f, 1.0f);
        NailProjectile nail = NailProjectile.fromTusk(attacker.method_37908(), user, DAMAGE, maxRange, creepDistance);
        // The nail starts at 55% of the user's height above the feet, below eye level.
        class_243 startPos = user.method_19538().method_1031(0.0, user.method_17682() * 0.55, 0.0);
        nail.method_33574(startPos);
        // Aims from the nail's start point, not from the eye, so the shot converges on the
        // crosshair point even though it leaves lower down.
        class_243 direction = getCrosshairTarget(user).method_1020(startPos).method_1029();
        // Zero divergence: the nail flies exactly along the computed direction at baseSpeed.
        nail.method_7485(direction.field_1352, direction.field_1351, direction.field_1350, baseSpeed, 0.0f);
        attacker.method_37908().method_8649(nail);
        nail.spawnLaunchEffects();
        return Set.of();
    }

    /**
     * Casts a ray from the eyes 50 blocks along the look vector and returns the hit point, or the
     * ray's far end when the result is null or a miss.
     */
    private class_243 getCrosshairTarget(class_1309 user) {
        class_243 eyePos = user.method_33571();
        class_243 fallbackTarget = eyePos.method_1019(user.method_5720().method_1029().method_1021(TARGET_DISTANCE));
        class_239 hitResult = JUtils.raycastAll(user, eyePos, fallbackTarget, class_3959.class_242.field_1348);
        if (hitResult == null || hitResult.method_17783() == class_239.class_240.field_1333) {
            return fallbackTarget;
        }
        return hitResult.method_17784();
    }

    @Override
    public float getAttackRotationOffset(StandEntity<?, ?> stand) {
        // Zero offset keeps the stand's rotation unchanged while this attack runs.
        return 0.0f;
    }

    @NonNull
    @Override
    protected TuskAct4LastShotAttack getThis() {
        return this;
    }

    @NonNull
    @Override
    public TuskAct4LastShotAttack copy() {
        // The copy keeps this instance's speed, range and creep distance, even where they differ
        // from the defaults.
        return copyExtras(new TuskAct4LastShotAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance(),
                baseSpeed, maxRange, creepDistance));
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
        public static final Type INSTANCE = new Type();

        @Override
        @NonNull
        protected App<RecordCodecBuilder.Mu<TuskAct4LastShotAttack>, TuskAct4LastShotAttack> buildCodec(RecordCodecBuilder.Instance<TuskAct4LastShotAttack> instance) {
            // Only the base move fields are decoded, and the four-argument constructor fills in
            // the defaults, so moves built from data always use speed 2.7, range 20 and creep
            // distance 15.
            return baseDefault(instance,
                    (cooldown, windup, duration, moveDistance) -> new TuskAct4LastShotAttack(cooldown, windup, duration, moveDistance)
            );
        }
    }
}
