/*
 * Runs a charged dash in which the stand detaches from its user and travels forward in a straight
 * horizontal line, damaging the first targets its hitbox meets. onInitiate fixes the direction,
 * yaw and start point; then each activeTick moves through four phases worked out from elapsed
 * ticks: startup, travel, miss recovery, and a short recovery after a hit. The fields shared
 * between these calls (position, direction, visual entity and the three phase flags) belong to one
 * run and are reset in onInitiate. finish and onCancel both go through cleanup, which re-attaches
 * the stand, releases the rotation lock and removes the visual.
 */
package net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.common.attack.core.itfs.AttackRotationOffsetOverride;
import net.dalmelin.jcraft_tusk_act4.common.entity.TuskAct4VisualEntity;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskSpinRequirement;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_3419;

public final class TuskAct4InfinitePursuitAttack extends AbstractSimpleAttack<TuskAct4InfinitePursuitAttack, TuskAct4Entity> implements AttackRotationOffsetOverride {
    /**
     * With these timings a miss ends 12 + 60 + 20 = 92 ticks after initiation, and a hit ends
     * about 20 ticks after contact.
     */
    private static final int STARTUP_TICKS = 12;
    private static final int ACTIVE_TICKS = 60;
    private static final int MISS_RECOVERY_TICKS = 20;
    private static final int HIT_RECOVERY_TICKS = 20;
    /**
     * Over the 60 travel ticks the stand covers 60 × 0.45 = 27 blocks, on top of the 0.9-block
     * start offset.
     */
    private static final double SPEED_PER_TICK = 0.45;
    private static final double HITBOX_FORWARD_OFFSET = 1.0;
    private static final float LOCKED_PITCH = 0.0f;

    /**
     * Horizontal unit vector chosen once at initiation; it never changes mid-dash, so the line of
     * travel is straight.
     */
    private class_243 direction = class_243.field_1353;
    /**
     * Stand position during the dash, advanced only in travel ticks and copied into the free
     * position each tick.
     */
    private class_243 currentPos = class_243.field_1353;
    /**
     * Set only on the server side; it stays null on the client, so every use goes through the
     * null-checking discardPursuitVisual.
     */
    private TuskAct4VisualEntity pursuitVisual;
    private float launchYaw;
    private boolean hit;
    private boolean groundAnimationPlayed;
    private boolean missRecoveryStarted;

    public TuskAct4InfinitePursuitAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun, float hitboxSize, float knockback, float offset) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
        this.charge = true;
    }

    @NonNull
    @Override
    public MoveType<TuskAct4InfinitePursuitAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public boolean conditionsMet(TuskAct4Entity attacker) {
        return super.conditionsMet(attacker) && TuskSpinRequirement.canShootNails(attacker.getUser());
    }

    @Override
    public void onInitiate(TuskAct4Entity attacker) {
        // Without the spin requirement the move is cleared at once, before super.onInitiate runs,
        // so none of the fields below are reset and the stand is never detached.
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
        // The start point is 0.9 blocks in front of the user's feet, along the locked horizontal
        // direction.
        currentPos = user.method_19538().method_1019(direction.method_1021(0.9));
        pursuitVisual = null;
        hit = false;
        groundAnimationPlayed = false;
        missRecoveryStarted = false;
        attacker.setFree(true);
        attacker.setFreePos(currentPos.method_46409());
        attacker.resetAlphaOverride();
        // Pose and rotation are applied at once so the first frame already faces the launch yaw.
        forceLaunchPose(attacker);
        keepLaunchRotation(attacker);
    }

    @Override
    public void activeTick(TuskAct4Entity attacker, int moveStun) {
        // After a hit, moveStun was set to 20; the stand holds its last position until the count
        // reaches 1, then the move ends.
        if (hit) {
            keepDetached(attacker);
            if (moveStun <= 1) {
                finish(attacker);
            }
            return;
        }

        // Ticks since the start, computed from the remaining move stun; for example, duration 100
        // and moveStun 88 give elapsed 12, the first travel tick.
        int elapsed = getDuration() - moveStun;

        // The flag makes this run once, on the first tick that reaches the end of startup.
        if (elapsed >= STARTUP_TICKS && !groundAnimationPlayed) {
            groundAnimationPlayed = true;
            attacker.setState(TuskAct4Entity.State.INFINITE_PURSUIT_GROUND);
            if (!attacker.method_37908().method_8608()) {
                pursuitVisual = TuskAct4VisualEntity.spawn(
                        attacker.method_37908(),
                        attacker,
                        TuskAct4VisualEntity.Kind.INFINITE_PURSUIT,
                        TuskAct4VisualEntity.Animation.INFINITE_PURSUIT_GROUND,
                        84,
                        launchYaw
                );
            }
        }

        if (elapsed < STARTUP_TICKS) {
            keepDetached(attacker);
            return;
        }

        int activeElapsed = elapsed - STARTUP_TICKS;
        // Miss path: with duration 100, moveStun 28 gives activeElapsed 60 and starts recovery;
        // moveStun 8 gives 80 and finishes the move.
        if (activeElapsed >= ACTIVE_TICKS) {
            if (!missRecoveryStarted) {
                missRecoveryStarted = true;
                // The stand is pulled back to the user at once, but finish does not run until the
                // 20 recovery ticks have passed.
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

        // Advance first, then detect hits, so each check uses this tick's position.
        currentPos = currentPos.method_1019(direction.method_1021(SPEED_PER_TICK));
        keepDetached(attacker);

        // The hitbox is centred one block ahead of the stand and raised to half its height, so it
        // covers what lies in front of its body.
        class_243 center = currentPos.method_1019(direction.method_1021(HITBOX_FORWARD_OFFSET)).method_1031(0.0, attacker.method_17682() * 0.5, 0.0);
        Set<class_1309> targets = attackBoxes(attacker, Set.of(createBox(center, getHitboxSize())), attacker.getDamageSource(), center);
        if (!targets.isEmpty()) {
            hit = true;
            discardPursuitVisual();
            attacker.method_37908().method_8396(null, attacker.method_24515(),
                    TuskAct4AddonRegistry.TUSK_ACT_4_INFINITE_PURSUIT_HIT.get(), class_3419.field_15248, 0.85f, 1.0f);
            attacker.resetAlphaOverride();
            attacker.setState(TuskAct4Entity.State.INFINITE_PURSUIT_HIT);
            // Replacing the move stun starts the 20-tick hit recovery that the branch at the top
            // of activeTick handles.
            attacker.setMoveStun(HIT_RECOVERY_TICKS);
        }
    }

    @Override
    public boolean shouldPerform(TuskAct4Entity attacker, int moveStun) {
        // Returns false on every tick; all damage comes from the hitbox check in activeTick, and
        // perform returns an empty set.
        return false;
    }

    @Override
    public float getAttackRotationOffset(StandEntity<?, ?> attacker) {
        return attacker.getRotationOffset();
    }

    @Override
    @NonNull
    public Set<class_1309> perform(TuskAct4Entity attacker, class_1309 user) {
        return Set.of();
    }

    @Override
    public void onCancel(TuskAct4Entity attacker) {
        cleanup(attacker);
        super.onCancel(attacker);
    }

    @NonNull
    @Override
    protected TuskAct4InfinitePursuitAttack getThis() {
        return this;
    }

    @Override
    @NonNull
    public TuskAct4InfinitePursuitAttack copy() {
        return copyExtras(new TuskAct4InfinitePursuitAttack(getCooldown(), getWindup(), getDuration(), getMoveDistance(),
                getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset()));
    }

    /**
     * Drops the vertical part of the look vector and normalizes what remains; for a look of (0.6,
     * 0.8, 0) the result is (1, 0, 0).
     */
    private static class_243 horizontalLook(class_1309 user) {
        class_243 look = user.method_5720();
        class_243 horizontal = new class_243(look.field_1352, 0.0, look.field_1350);
        // Looking straight up or down: fall back to the body yaw
        if (horizontal.method_1027() < 1.0e-6) {
            double yaw = Math.toRadians(user.method_36454());
            // Rebuilds the direction from yaw as (-sin, 0, cos); yaw 90 gives (-1, 0, 0).
            horizontal = new class_243(-Math.sin(yaw), 0.0, Math.cos(yaw));
        }
        return horizontal.method_1029();
    }

    private static float yawFromDirection(class_243 direction) {
        // Inverse of the yaw formula above: (-1, 0, 0) gives atan2(1, 0) = 90°, and (0, 0, 1)
        // gives 0°.
        return (float) Math.toDegrees(Math.atan2(-direction.field_1352, direction.field_1350));
    }

    /**
     * Called on every tick that keeps the stand detached, because the stand's position and
     * rotation are overwritten again each tick.
     */
    private void keepDetached(TuskAct4Entity attacker) {
        attacker.setFree(true);
        attacker.setFreePos(currentPos.method_46409());
        forceLaunchPose(attacker);
        keepLaunchRotation(attacker);
    }

    /**
     * Moves the stand to currentPos with the launch yaw and a level pitch.
     */
    private void forceLaunchPose(TuskAct4Entity attacker) {
        attacker.method_5808(currentPos.field_1352, currentPos.field_1351, currentPos.field_1350, launchYaw, LOCKED_PITCH);
    }

    private void keepLaunchRotation(TuskAct4Entity attacker) {
        attacker.lockAnimationRotation(launchYaw);
        attacker.enforceCurrentAnimationRotation();
    }

    /**
     * Clears the current move and its stun so the stand returns to idle on this tick.
     */
    private void finish(TuskAct4Entity attacker) {
        cleanup(attacker);
        attacker.setState(TuskAct4Entity.State.IDLE);
        attacker.setMoveStun(0);
        attacker.setCurrentMove(null);
    }

    /**
     * Shared by finish and onCancel so that every way out of the dash undoes the detachment and
     * the rotation lock.
     */
    private void cleanup(TuskAct4Entity attacker) {
        attacker.unlockAnimationRotation();
        attacker.setFree(false);
        attacker.resetAlphaOverride();
        discardPursuitVisual();
    }

    private void discardPursuitVisual() {
        // The visual is removed only if it still exists and is alive; the field is cleared either
        // way, so repeated calls do nothing.
        if (pursuitVisual != null && pursuitVisual.method_5805()) {
            pursuitVisual.method_31472();
        }
        pursuitVisual = null;
    }

    public static class Type extends AbstractSimpleAttack.Type<TuskAct4InfinitePursuitAttack> {
        public static final Type INSTANCE = new Type();

        @Override
        @NonNull
        protected App<RecordCodecBuilder.Mu<TuskAct4InfinitePursuitAttack>, TuskAct4InfinitePursuitAttack> buildCodec(RecordCodecBuilder.Instance<TuskAct4InfinitePursuitAttack> instance) {
            // Decodes only the standard attack fields; this move has no extra serialized settings.
            return attackDefault(instance, TuskAct4InfinitePursuitAttack::new);
        }
    }
}
