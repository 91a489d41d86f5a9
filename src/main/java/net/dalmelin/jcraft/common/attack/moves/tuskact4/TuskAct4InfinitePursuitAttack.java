/*
 * Runs a charged dash in which the Tusk Act 4 stand detaches from its user and travels in a
 * straight horizontal line, hitting the first targets its box finds. onInitiate fixes the
 * direction, yaw and start point. activeTick then moves through three phases by elapsed ticks:
 * startup, active travel and miss recovery. A hit skips to a short hit recovery. The fields hold
 * the per-use state shared by these steps. finish or onCancel must run cleanup so the stand is
 * reattached, its rotation unlocked and the spawned visual discarded.
 */
package net.dalmelin.jcraft.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.common.attack.core.itfs.AttackRotationOffsetOverride;
import net.dalmelin.jcraft.common.entity.TuskAct4VisualEntity;
import net.dalmelin.jcraft.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskSpinRequirement;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_3419;

public final class TuskAct4InfinitePursuitAttack extends AbstractSimpleAttack<TuskAct4InfinitePursuitAttack, TuskAct4Entity> implements AttackRotationOffsetOverride {
    /**
     * Timeline in ticks since start: 0–11 startup, 12–71 travel, 72–91 miss recovery, after which
     * finish runs.
     */
    private static final int STARTUP_TICKS = 12;
    private static final int ACTIVE_TICKS = 60;
    private static final int MISS_RECOVERY_TICKS = 20;
    private static final int HIT_RECOVERY_TICKS = 20;
    /**
     * Over the 60 travel ticks this gives 60 × 0.45 = 27 blocks, on top of the 0.9-block start
     * offset.
     */
    private static final double SPEED_PER_TICK = 0.45D;
    private static final double HITBOX_FORWARD_OFFSET = 1.0D;
    private static final float LOCKED_PITCH = 0.0F;

    /**
     * Per-use state, reset in onInitiate; direction is a unit vector with y = 0.
     */
    private class_243 direction = class_243.field_1353;
    private class_243 currentPos = class_243.field_1353;
    private TuskAct4VisualEntity pursuitVisual;
    private float launchYaw;
    private boolean hit;
    private boolean groundAnimationPlayed;
    private boolean missRecoveryStarted;

    public TuskAct4InfinitePursuitAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun, float hitboxSize, float knockback, float offset) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);

        // Marks the move as charged; perform does no hit work here.
        charge = true;
    }

    @Override
    @NonNull
    public MoveType<TuskAct4InfinitePursuitAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public boolean conditionsMet(TuskAct4Entity attacker) {
        // Adds the nail-shooting check on top of the base conditions.
        return super.conditionsMet(attacker)
                && TuskSpinRequirement.canShootNails(attacker.getUser());
    }

    @Override
    public void onInitiate(TuskAct4Entity attacker) {
        // Without spin the move is cleared before super.onInitiate runs, so none of the per-use
        // fields below are set.
        if (!TuskSpinRequirement.requireSpin(attacker.getUser())) {
            attacker.setMoveStun(0);
            attacker.setCurrentMove(null);
            return;
        }

        super.onInitiate(attacker);

        class_1309 user = attacker.getUserOrThrow();
        direction = horizontalLook(user);
        launchYaw = yawFromDirection(direction);
        attacker.lockAnimationRotation(launchYaw);
        // Starts 0.9 blocks ahead of the user's feet along the horizontal direction.
        currentPos = user.method_19538().method_1019(direction.method_1021(0.9D));
        pursuitVisual = null;
        hit = false;
        groundAnimationPlayed = false;
        missRecoveryStarted = false;

        // Detaches the stand at the start point at once, so it doesn't sit with the user during
        // startup.
        attacker.setFree(true);
        attacker.setFreePos(currentPos.method_46409());
        attacker.resetAlphaOverride();
        forceLaunchPose(attacker);
        keepLaunchRotation(attacker);
    }

    @Override
    public void activeTick(TuskAct4Entity attacker, int moveStun) {
        // After a hit, moveStun was set to HIT_RECOVERY_TICKS; the stand stays detached until that
        // countdown reaches 1 or below.
        if (hit) {
            keepDetached(attacker);
            if (moveStun <= 1) {
                finish(attacker);
            }
            return;
        }

        // Derived from the remaining moveStun, e.g. duration 100 and moveStun 88 give elapsed 12,
        // the first travel tick.
        int elapsed = getDuration() - moveStun;
        // The flag makes the ground state and the visual happen once, on the first tick at or past
        // startup.
        if (elapsed >= STARTUP_TICKS && !groundAnimationPlayed) {
            groundAnimationPlayed = true;
            attacker.setState(TuskAct4Entity.State.INFINITE_PURSUIT_GROUND);
            // The visual entity is only spawned when the world is not client-side.
            if (!attacker.method_37908().method_8608()) {
                pursuitVisual = TuskAct4VisualEntity.spawn(attacker.method_37908(), attacker,
                        TuskAct4VisualEntity.Kind.INFINITE_PURSUIT,
                        TuskAct4VisualEntity.Animation.INFINITE_PURSUIT_GROUND,
                        84,
                        launchYaw);
            }
        }

        if (elapsed < STARTUP_TICKS) {
            keepDetached(attacker);
            return;
        }

        int activeElapsed = elapsed - STARTUP_TICKS;
        if (activeElapsed >= ACTIVE_TICKS) {
            // Runs the reattach and visual removal once when travel ends without a hit; later
            // recovery ticks only wait.
            if (!missRecoveryStarted) {
                missRecoveryStarted = true;
                attacker.resetFreePositionToUser();
                attacker.resetAlphaOverride();
                attacker.setState(TuskAct4Entity.State.IDLE);
                discardPursuitVisual();
            }
            if (activeElapsed >= ACTIVE_TICKS + MISS_RECOVERY_TICKS) {
                finish(attacker);
            }
            return;
        }

        // Advances first, then syncs the stand, so the hit box is tested at this tick's new
        // position.
        currentPos = currentPos.method_1019(direction.method_1021(SPEED_PER_TICK));
        keepDetached(attacker);

        // Box center sits 1 block ahead of the stand and at half its height.
        class_243 center = currentPos.method_1019(direction.method_1021(HITBOX_FORWARD_OFFSET))
                .method_1031(0.0D, attacker.method_17682() * 0.5D, 0.0D);
        Set<class_1309> targets = attackBoxes(attacker, Set.of(createBox(center, getHitboxSize())), attacker.getDamageSource(), center);
        if (!targets.isEmpty()) {
            hit = true;
            discardPursuitVisual();
            attacker.method_37908().method_8396(null, attacker.method_24515(),
                    TuskAct4AddonRegistry.TUSK_ACT_4_INFINITE_PURSUIT_HIT.get(), class_3419.field_15248,
                    0.85F, 1.0F);
            attacker.resetAlphaOverride();
            attacker.setState(TuskAct4Entity.State.INFINITE_PURSUIT_HIT);
            // Restarts the countdown for the hit recovery branch at the top of activeTick.
            attacker.setMoveStun(HIT_RECOVERY_TICKS);
        }
    }

    @Override
    public boolean shouldPerform(TuskAct4Entity attacker, int moveStun) {
        // Always false; all hitting happens in activeTick through attackBoxes.
        return false;
    }

    @Override
    public float getAttackRotationOffset(StandEntity<?, ?> attacker) {
        return attacker.getRotationOffset();
    }

    @Override
    public @NonNull Set<class_1309> perform(TuskAct4Entity attacker, class_1309 user) {
        return Set.of();
    }

    @Override
    public void onCancel(TuskAct4Entity attacker) {
        cleanup(attacker);
        super.onCancel(attacker);
    }

    /**
     * Flattens the look vector to the ground plane and normalizes it.
     */
    private static class_243 horizontalLook(class_1309 user) {
        class_243 look = user.method_5720();
        class_243 horizontal = new class_243(look.field_1352, 0.0D, look.field_1350);
        // Looking almost straight up or down leaves near-zero length, so the body yaw is used
        // instead, e.g. yaw 90° gives (-1, 0, 0).
        if (horizontal.method_1027() < 1.0E-6D) {
            double yaw = Math.toRadians(user.method_36454());
            horizontal = new class_243(-Math.sin(yaw), 0.0D, Math.cos(yaw));
        }
        return horizontal.method_1029();
    }

    private static float yawFromDirection(class_243 direction) {
        // Inverse of the fallback in horizontalLook: (0, 0, 1) gives 0° and (-1, 0, 0) gives 90°.
        return (float) Math.toDegrees(Math.atan2(-direction.field_1352, direction.field_1350));
    }

    /**
     * Called every tick the stand is out, re-applying position, pose and yaw so nothing else can
     * drift it.
     */
    private void keepDetached(TuskAct4Entity attacker) {
        attacker.setFree(true);
        attacker.setFreePos(currentPos.method_46409());
        forceLaunchPose(attacker);
        keepLaunchRotation(attacker);
    }

    private void forceLaunchPose(TuskAct4Entity attacker) {
        attacker.method_5808(currentPos.field_1352, currentPos.field_1351, currentPos.field_1350, launchYaw, LOCKED_PITCH);
    }

    private void keepLaunchRotation(TuskAct4Entity attacker) {
        attacker.lockAnimationRotation(launchYaw);
        attacker.enforceCurrentAnimationRotation();
    }

    /**
     * Ends the move itself: moveStun 0 and no current move, after the same cleanup used on cancel.
     */
    private void finish(TuskAct4Entity attacker) {
        cleanup(attacker);
        attacker.setState(TuskAct4Entity.State.IDLE);
        attacker.setMoveStun(0);
        attacker.setCurrentMove(null);
    }

    private void cleanup(TuskAct4Entity attacker) {
        attacker.unlockAnimationRotation();
        attacker.setFree(false);
        attacker.resetAlphaOverride();
        discardPursuitVisual();
    }

    private void discardPursuitVisual() {
        // Only a live visual is discarded, but the reference is always dropped.
        if (pursuitVisual != null && pursuitVisual.method_5805()) {
            pursuitVisual.method_31472();
        }
        pursuitVisual = null;
    }

    public static class Type extends AbstractSimpleAttack.Type<TuskAct4InfinitePursuitAttack> {
        public static final TuskAct4InfinitePursuitAttack.Type INSTANCE = new TuskAct4InfinitePursuitAttack.Type();

        @Override
        protected @NonNull App<RecordCodecBuilder.Mu<TuskAct4InfinitePursuitAttack>, TuskAct4InfinitePursuitAttack> buildCodec(RecordCodecBuilder.Instance<TuskAct4InfinitePursuitAttack> instance) {
            // Decoded with the default attack fields only, through the nine-argument constructor.
            return attackDefault(instance, TuskAct4InfinitePursuitAttack::new);
        }
    }

    @Override
    protected @NonNull TuskAct4InfinitePursuitAttack getThis() {
        return this;
    }

    @Override
    public @NonNull TuskAct4InfinitePursuitAttack copy() {
        return copyExtras(new TuskAct4InfinitePursuitAttack(
                getCooldown(),
                getWindup(),
                getDuration(),
                getMoveDistance(),
                getDamage(),
                getStun(),
                getHitboxSize(),
                getKnockback(),
                getOffset()
        ));
    }
}
