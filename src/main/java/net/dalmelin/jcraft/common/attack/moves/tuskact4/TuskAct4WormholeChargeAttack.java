/*
 * A stand charge that detaches the stand, slides it 15 blocks along the user's horizontal look and
 * grabs the nearest valid living entity in its hitbox. activeTick drives a timeline keyed on
 * elapsed ticks, which is duration minus moveStun. The punch-only variant holds the target, then
 * deals damage PUNCH_DELAY_TICKS after the hit and finishes. The full variant spawns a wormhole
 * visual 20 ticks after the hit and sinks the target 2 blocks over the next 20 ticks. It then
 * places the stand and target in front of the user and finishes on the following tick. Every
 * per-run field is cleared in onInitiate and again in cleanup, which also restores the target's
 * saved physics flag.
 */
package net.dalmelin.jcraft.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Comparator;
import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.common.attack.core.itfs.AttackRotationOffsetOverride;
import net.dalmelin.jcraft.common.entity.TuskAct4VisualEntity;
import net.dalmelin.jcraft.common.entity.projectile.JAttackEntity;
import net.dalmelin.jcraft.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_3218;

public final class TuskAct4WormholeChargeAttack extends AbstractSimpleAttack<TuskAct4WormholeChargeAttack, TuskAct4Entity> implements AttackRotationOffsetOverride {
    public static final int DASH_TICKS = 30;
    public static final int HIT_TO_TELEPORT_ANIMATION_TICKS = 20;
    public static final int TELEPORT_ANIMATION_TO_RETURN_TICKS = 20;
    public static final int SEQUENCE_DURATION = 71;
    public static final int PUNCH_DELAY_TICKS = 10;
    /**
     * 30 + 1 + 10 = 41. SEQUENCE_DURATION is the same kind of sum for the full variant: 30 + 1 +
     * 20 + 20 = 71.
     */
    public static final int PUNCH_SEQUENCE_DURATION = DASH_TICKS + 1 + PUNCH_DELAY_TICKS;

    private static final double DASH_DISTANCE = 15.0;
    private static final double RETURN_DISTANCE = 2.0;
    private static final double TARGET_SINK_DISTANCE = 2.0;
    private static final float LOCKED_PITCH = 0f;

    private class_243 direction = class_243.field_1353;
    private class_243 startPos = class_243.field_1353;
    private class_243 endPos = class_243.field_1353;
    private class_243 currentPos = class_243.field_1353;
    private class_243 targetHoldPos = class_243.field_1353;
    private int targetId = -1;
    private int hitTick = -1;
    private float chargeYaw;
    private boolean hitAnimationPlayed;
    private boolean wormholeSpawned;
    private TuskAct4VisualEntity wormholeVisual;
    private boolean returnTeleported;
    private boolean targetNoPhysicsCaptured;
    private boolean targetNoPhysicsBefore;
    private boolean punchOnly;
    private boolean punchApplied;

    public TuskAct4WormholeChargeAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun, float hitboxSize, float knockback, float offset) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
        // Sets the superclass charge flag on every instance, including instances the codec builds.
        this.charge = true;
    }

    public TuskAct4WormholeChargeAttack asPunchOnlyVariant() {
        this.punchOnly = true;
        return this;
    }

    public boolean isPunchOnly() {
        return punchOnly;
    }

    @Override
    public @NonNull MoveType<TuskAct4WormholeChargeAttack> getMoveType() {
        return TuskAct4AddonRegistry.TUSK_ACT_4_WORMHOLE_CHARGE_ATTACK.get().cast();
    }

    @Override
    public boolean shouldPerform(TuskAct4Entity attacker, int moveStun) {
        // Returns false for every tick; all effects of this move are driven from activeTick
        // instead.
        return false;
    }

    @Override
    public void onInitiate(TuskAct4Entity attacker) {
        super.onInitiate(attacker);

        class_1309 user = attacker.getUserOrThrow();
        // The direction and yaw are fixed at start, so later turning by the user doesn't bend the
        // dash.
        direction = horizontalLook(user);
        chargeYaw = yawFromDirection(direction);
        attacker.lockAnimationRotation(chargeYaw);
        // The dash starts 0.9 blocks ahead of the user and ends DASH_DISTANCE further along the
        // same direction.
        startPos = user.method_19538().method_1019(direction.method_1021(0.9));
        endPos = startPos.method_1019(direction.method_1021(DASH_DISTANCE));
        currentPos = startPos;
        // Clears per-run state so a previous run's target, visual or flags don't carry into this
        // run.
        targetHoldPos = class_243.field_1353;
        targetId = -1;
        hitTick = -1;
        hitAnimationPlayed = false;
        wormholeSpawned = false;
        wormholeVisual = null;
        returnTeleported = false;
        targetNoPhysicsCaptured = false;
        targetNoPhysicsBefore = false;
        punchApplied = false;
        attacker.resetAlphaOverride();
        keepDetached(attacker);
    }

    @Override
    public void activeTick(TuskAct4Entity attacker, int moveStun) {
        int elapsed = getDuration() - moveStun;

        // After the return teleport this tick only finishes, one tick after the teleport.
        if (returnTeleported) {
            finish(attacker);
            return;
        }

        if (targetId < 0 && elapsed <= DASH_TICKS) {
            // Linear slide; for example, at elapsed 15 the stand sits halfway, 7.5 blocks past
            // startPos.
            currentPos = startPos.method_35590(endPos, Math.min(1.0, elapsed / (double) DASH_TICKS));
            detectTarget(attacker, elapsed);
        } else if (targetId < 0) {
            // No grab by the end of the dash, so the stand snaps to the end point and the move
            // ends.
            currentPos = endPos;
            finish(attacker);
            return;
        }
        // Called every tick so the stand stays at currentPos with the locked yaw instead of
        // returning to its user.
        keepDetached(attacker);

        if (targetId < 0) {
            return;
        }

        if (punchOnly) {
            lockTarget(attacker, elapsed);
            // With hitTick 12, the punch lands at elapsed 22 and ends the move in the same tick.
            if (!punchApplied && elapsed >= hitTick + PUNCH_DELAY_TICKS) {
                punchApplied = true;
                applyPunch(attacker);
                finish(attacker);
            }
            return;
        }

        // The wormhole is spawned before lockTarget runs, so the target's physics flag and its
        // sinking start on this same tick.
        if (!wormholeSpawned && elapsed >= hitTick + HIT_TO_TELEPORT_ANIMATION_TICKS) {
            startTeleportAnimation(attacker);
        }
        lockTarget(attacker, elapsed);
        // The teleport tick comes 40 ticks after the hit, by which point the sink has reached its
        // full 2 blocks.
        if (wormholeSpawned && elapsed >= hitTick + HIT_TO_TELEPORT_ANIMATION_TICKS + TELEPORT_ANIMATION_TO_RETURN_TICKS) {
            teleportStandAndTarget(attacker);
            returnTeleported = true;
        }
    }

    @Override
    public float getAttackRotationOffset(StandEntity<?, ?> attacker) {
        // Uses the stand's own rotation offset rather than any offset the base attack would apply.
        return attacker.getRotationOffset();
    }

    @Override
    public @NonNull Set<class_1309> perform(TuskAct4Entity attacker, class_1309 user) {
        return Set.of();
    }

    @Override
    public void onCancel(TuskAct4Entity attacker) {
        // Cleanup runs before the superclass cancel so an interrupted move still restores the
        // target and removes the visual.
        cleanup(attacker);
        super.onCancel(attacker);
    }

    @Override
    protected @NonNull TuskAct4WormholeChargeAttack getThis() {
        return this;
    }

    @Override
    public @NonNull TuskAct4WormholeChargeAttack copy() {
        TuskAct4WormholeChargeAttack copy = new TuskAct4WormholeChargeAttack(getCooldown(), getWindup(), getDuration(),
                getMoveDistance(), getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset());
        // The constructor doesn't take punchOnly, so it is copied by hand.
        copy.punchOnly = punchOnly;
        return (TuskAct4WormholeChargeAttack) copyExtras(copy);
    }

    private void detectTarget(TuskAct4Entity attacker, int elapsed) {
        // Grabbing happens only on the server side; the client never sets a target here.
        if (targetId >= 0 || attacker.method_37908().method_8608()) {
            return;
        }

        // The probe sits 0.45 blocks ahead of the stand and half the stand's height up. Among all
        // grabbable entities in the hitbox, the one with the smallest squared distance to this
        // point wins.
        class_243 center = currentPos.method_1019(direction.method_1021(0.45)).method_1031(0.0, attacker.method_17682() * 0.5, 0.0);
        attacker.method_37908().method_8390(class_1309.class, createBox(center, getHitboxSize()), target -> canGrab(attacker, target)).stream()
                .min(Comparator.comparingDouble(target -> target.method_5707(center)))
                .ifPresent(target -> grabTarget(attacker, target, elapsed));
    }

    private void grabTarget(TuskAct4Entity attacker, class_1309 target, int elapsed) {
        targetId = target.method_5628();
        hitTick = elapsed;
        // endPos is pinned to the hit point, and the target's position at grab time becomes its
        // hold anchor.
        endPos = currentPos;
        targetHoldPos = target.method_19538();
        // The target's current value of field_5960 is saved so cleanup can put it back exactly.
        targetNoPhysicsBefore = target.field_5960;
        targetNoPhysicsCaptured = true;
        JUtils.cancelMoves(target);
        target.method_18799(class_243.field_1353);
        target.field_6037 = true;
        // The hit state is set only once per run.
        if (!hitAnimationPlayed) {
            hitAnimationPlayed = true;
            attacker.setState(TuskAct4Entity.State.WORMHOLE_CHARGE_HIT);
        }
    }

    private boolean canGrab(TuskAct4Entity attacker, class_1309 target) {
        // Excludes dead entities, spectators, the stand itself, its user, other stands and attack
        // entities.
        return target.method_5805() && !target.method_7325() && target != attacker && target != attacker.getUser()
                && !((Object) target instanceof StandEntity<?, ?>)
                && !((Object) target instanceof JAttackEntity);
    }

    private void lockTarget(TuskAct4Entity attacker, int elapsed) {
        class_1309 target = getTarget(attacker);
        // Once the return teleport is done, the target is no longer pinned to the hold position.
        if (target == null || !target.method_5805() || returnTeleported) {
            return;
        }

        if (wormholeSpawned) {
            // field_5960 is forced on only after the wormhole appears, the same window in which
            // the target sinks.
            target.field_5960 = true;
        }
        double sink = getTargetSink(elapsed);
        // Each tick the target is put back at the hold point, lowered by the current sink amount,
        // with velocity zeroed and field_6017 reset.
        target.method_5859(targetHoldPos.field_1352, targetHoldPos.field_1351 - sink, targetHoldPos.field_1350);
        target.method_18799(class_243.field_1353);
        target.field_6017 = 0f;
        target.field_6037 = true;
    }

    private void teleportTarget(TuskAct4Entity attacker, class_243 destination, float yaw) {
        class_1309 target = getTarget(attacker);
        if (target == null || !target.method_5805() || !attacker.hasUser()) {
            return;
        }

        class_1309 user = attacker.getUserOrThrow();
        // Takes x and z from the destination but y from the user, so the target lands level with
        // the user rather than at the sunken height.
        target.method_5859(destination.field_1352, user.method_23318(), destination.field_1350);
        target.method_36456(yaw);
        target.method_5847(yaw);
        target.method_5636(yaw);
        // Puts field_5960 back to its saved value so the target can move normally after it is
        // released.
        restoreTargetPhysics(target);
        target.method_18799(class_243.field_1353);
        target.field_6017 = 0f;
        target.field_6037 = true;
    }

    private class_1309 getTarget(TuskAct4Entity attacker) {
        // Looks the id up again on each call, so the result is null on the client or once the
        // entity is gone.
        if (targetId < 0 || !(attacker.method_37908() instanceof class_3218 serverLevel)) {
            return null;
        }

        class_1297 entity = serverLevel.method_8469(targetId);
        return entity instanceof class_1309 living ? living : null;
    }

    private void keepDetached(TuskAct4Entity attacker) {
        attacker.setFree(true);
        // The free position, the entity position and the animation yaw are all set from the same
        // values so they can't disagree.
        attacker.setFreePos(currentPos.method_46409());
        attacker.method_5808(currentPos.field_1352, currentPos.field_1351, currentPos.field_1350, chargeYaw, LOCKED_PITCH);
        attacker.lockAnimationRotation(chargeYaw);
        attacker.enforceCurrentAnimationRotation();
    }

    private void startTeleportAnimation(TuskAct4Entity attacker) {
        if (wormholeSpawned) {
            return;
        }

        wormholeSpawned = true;
        wormholeVisual = TuskAct4VisualEntity.spawn(attacker.method_37908(), attacker, TuskAct4VisualEntity.Kind.WORMHOLE,
                TuskAct4VisualEntity.Animation.WORMHOLE_CHARGE_TELEPORT,
                HIT_TO_TELEPORT_ANIMATION_TICKS + TELEPORT_ANIMATION_TO_RETURN_TICKS + 4,
                chargeYaw);
        attacker.setState(TuskAct4Entity.State.WORMHOLE_CHARGE_TELEPORT);
    }

    private void teleportStandAndTarget(TuskAct4Entity attacker) {
        if (!attacker.hasUser()) {
            return;
        }

        class_1309 user = attacker.getUserOrThrow();
        // Uses the user's look at teleport time, not the dash direction, while the target is still
        // turned to chargeYaw.
        class_243 returnDirection = horizontalLook(user);
        currentPos = user.method_19538().method_1019(returnDirection.method_1021(RETURN_DISTANCE));
        keepDetached(attacker);
        teleportTarget(attacker, currentPos, chargeYaw);
    }

    private void applyPunch(TuskAct4Entity attacker) {
        if (attacker.method_37908().method_8608()) {
            return;
        }

        class_1309 target = getTarget(attacker);
        if (target == null || !target.method_5805()) {
            return;
        }

        // Knockback is the dash direction scaled by the knockback value; for example, 1.5 gives a
        // horizontal vector of length 1.5.
        processTarget(attacker, target, direction.method_1021(getKnockback()), attacker.getDamageSource());
    }

    private void finish(TuskAct4Entity attacker) {
        // Cleanup comes first because it needs the move's target before the current move is
        // cleared.
        cleanup(attacker);
        attacker.setState(TuskAct4Entity.State.IDLE);
        attacker.setMoveStun(0);
        attacker.setCurrentMove(null);
    }

    private void cleanup(TuskAct4Entity attacker) {
        // Restores physics before targetId is reset, since getTarget needs the id to find the
        // entity.
        restoreTargetPhysics(getTarget(attacker));
        attacker.resetFreePositionToUser();
        attacker.resetAlphaOverride();
        if (wormholeVisual != null && wormholeVisual.method_5805()) {
            wormholeVisual.method_31472();
        }
        targetId = -1;
        hitTick = -1;
        hitAnimationPlayed = false;
        wormholeSpawned = false;
        wormholeVisual = null;
        returnTeleported = false;
        targetNoPhysicsCaptured = false;
        targetNoPhysicsBefore = false;
        punchApplied = false;
    }

    private double getTargetSink(int elapsed) {
        if (!wormholeSpawned || hitTick < 0) {
            return 0.0;
        }

        // On the spawn tick this is 1, giving progress 0.05 and a sink of 0.1. At hitTick + 39 it
        // is 20, giving the full 2.0, and later ticks clamp at 2.0.
        int teleportElapsed = elapsed - hitTick - HIT_TO_TELEPORT_ANIMATION_TICKS + 1;
        double progress = Math.max(0.0, Math.min(1.0, teleportElapsed / (double) TELEPORT_ANIMATION_TO_RETURN_TICKS));
        return TARGET_SINK_DISTANCE * progress;
    }

    private void restoreTargetPhysics(class_1309 target) {
        // Without a capture the saved value is meaningless, so targets that were never grabbed are
        // left untouched.
        if (target != null && targetNoPhysicsCaptured) {
            target.field_5960 = targetNoPhysicsBefore;
        }
    }

    private static class_243 horizontalLook(class_1309 user) {
        class_243 look = user.method_5720();
        class_243 direction = new class_243(look.field_1352, 0.0, look.field_1350);
        // Looking almost straight up or down leaves almost no horizontal part, so the yaw-based
        // vector is used instead.
        if (direction.method_1027() < 1.0E-6) {
            double yaw = Math.toRadians(user.method_36454());
            direction = new class_243(-Math.sin(yaw), 0.0, Math.cos(yaw));
        }
        return direction.method_1029();
    }

    private static float yawFromDirection(class_243 direction) {
        // This is the inverse of the fallback above: (0, 0, 1) gives 0° and (-1, 0, 0) gives 90°.
        return (float) Math.toDegrees(Math.atan2(-direction.field_1352, direction.field_1350));
    }

    public static class Type extends AbstractSimpleAttack.Type<TuskAct4WormholeChargeAttack> {
        public static final Type INSTANCE = new Type();

        public Type() {
        }

        @Override
        protected @NonNull App<RecordCodecBuilder.Mu<TuskAct4WormholeChargeAttack>, TuskAct4WormholeChargeAttack> buildCodec(RecordCodecBuilder.Instance<TuskAct4WormholeChargeAttack> instance) {
            return instance.group(extras(), attackExtras(),
                    cooldown(), windup(), duration(), moveDistance(), damage(), stun(), hitboxSize(), knockback(), offset(),
                    Codec.BOOL.optionalFieldOf("punch_only", false).forGetter(TuskAct4WormholeChargeAttack::isPunchOnly))
                    .apply(instance, applyAttackExtras((cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset, punchOnly) -> {
                        TuskAct4WormholeChargeAttack move = new TuskAct4WormholeChargeAttack(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
                        return punchOnly ? move.asPunchOnlyVariant() : move;
                    }));
        }
    }
}
