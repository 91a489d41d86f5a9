/*
 * Runs a grab-and-return charge for the Tusk Act 4 stand, driven entirely from activeTick because
 * shouldPerform never fires and perform returns nothing. The stand, detached from its user, slides
 * 15 blocks along the user's horizontal look over 30 ticks while the server scans ahead for the
 * nearest living entity it can grab. On a grab it stops and pins the target in place. The
 * punch-only variant then hits the target after 10 ticks and ends. The full move instead spawns a
 * wormhole visual after 20 ticks, sinks the target 2 blocks over the next 20, then moves stand and
 * target to a point 2 blocks in front of the user. Per-run state lives in instance fields, reset
 * by onInitiate and by cleanup, which finish and onCancel both call.
 */
package net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Comparator;
import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.JCraft;
import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractSimpleAttack;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.common.attack.core.itfs.AttackRotationOffsetOverride;
import net.dalmelin.jcraft.common.entity.projectile.JAttackEntity;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft_tusk_act4.common.entity.TuskAct4VisualEntity;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_3218;

public final class TuskAct4WormholeChargeAttack
        extends AbstractSimpleAttack<TuskAct4WormholeChargeAttack, TuskAct4Entity>
        implements AttackRotationOffsetOverride {
    public static final int DASH_TICKS = 30;
    public static final int HIT_TO_TELEPORT_ANIMATION_TICKS = 20;
    public static final int TELEPORT_ANIMATION_TO_RETURN_TICKS = 20;
    public static final int SEQUENCE_DURATION = 71;
    public static final int PUNCH_DELAY_TICKS = 10;
    public static final int PUNCH_SEQUENCE_DURATION = 41;
    private static final double DASH_DISTANCE = 15.0;
    private static final double RETURN_DISTANCE = 2.0;
    private static final double TARGET_SINK_DISTANCE = 2.0;
    private static final float LOCKED_PITCH = 0.0f;

    /**
     * Unit horizontal dash direction, fixed at initiation and also used as the punch knockback
     * direction.
     */
    private class_243 direction = class_243.field_1353;
    private class_243 startPos = class_243.field_1353;
    private class_243 endPos = class_243.field_1353;
    private class_243 currentPos = class_243.field_1353;
    private class_243 targetHoldPos = class_243.field_1353;
    /**
     * Entity id of the grabbed target, or -1 while none is held; most of activeTick branches on
     * whether this is negative.
     */
    private int targetId = -1;
    /**
     * Elapsed tick at which the grab happened, the base from which the punch, wormhole and return
     * timings are counted.
     */
    private int hitTick = -1;
    private float chargeYaw;
    private boolean hitAnimationPlayed;
    private boolean wormholeSpawned;
    private TuskAct4VisualEntity wormholeVisual;
    private boolean returnTeleported;
    /**
     * Set once the target's field_5960 has been saved in targetNoPhysicsBefore, so
     * restoreTargetPhysics writes back only a value it actually read.
     */
    private boolean targetNoPhysicsCaptured;
    private boolean targetNoPhysicsBefore;
    private boolean punchOnly;
    private boolean punchApplied;

    public TuskAct4WormholeChargeAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun,
                                        float hitboxSize, float knockback, float offset) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
        charge = true;
    }

    /**
     * Mutates and returns this same instance; copy and the codec both preserve the flag.
     */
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
    public void onInitiate(TuskAct4Entity attacker) {
        super.onInitiate(attacker);

        final class_1309 user = attacker.getUserOrThrow();
        direction = horizontalLook(user);
        chargeYaw = yawFromDirection(direction);
        attacker.lockAnimationRotation(chargeYaw);

        // The dash starts 0.9 blocks in front of the user and ends DASH_DISTANCE further along,
        // e.g. a user at the origin looking along +z dashes from z=0.9 to z=15.9.
        startPos = user.method_19538().method_1019(direction.method_1021(0.9));
        endPos = startPos.method_1019(direction.method_1021(DASH_DISTANCE));
        currentPos = startPos;
        // Clears all per-run state so nothing from an earlier run of this instance carries over.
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
    public boolean shouldPerform(TuskAct4Entity attacker, int moveStun) {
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
    public void activeTick(TuskAct4Entity attacker, int moveStun) {
        // moveStun counts down from the duration, so elapsed counts up from 0.
        final int elapsed = getDuration() - moveStun;

        // Checked first, so the move ends on the tick after the return teleport rather than on the
        // same tick.
        if (returnTeleported) {
            finish(attacker);
            return;
        }

        if (targetId < 0 && elapsed <= DASH_TICKS) {
            // Linear interpolation: at elapsed 15 the stand is halfway along, 7.5 blocks past
            // startPos.
            double progress = Math.min(1.0, elapsed / (double) DASH_TICKS);
            currentPos = startPos.method_35590(endPos, progress);
            detectTarget(attacker, elapsed);
        } else if (targetId < 0) {
            currentPos = endPos;
            finish(attacker);
            return;
        }

        keepDetached(attacker);

        if (targetId < 0) {
            return;
        }

        // A grab made this tick is locked immediately. The punch lands once elapsed reaches
        // hitTick + 10, e.g. grab at 12 and punch at 22, and the move ends on that tick.
        if (punchOnly) {
            lockTarget(attacker, elapsed);
            if (!punchApplied && elapsed >= hitTick + PUNCH_DELAY_TICKS) {
                punchApplied = true;
                applyPunch(attacker);
                finish(attacker);
            }
            return;
        }

        // Spawning the wormhole before lockTarget lets the same tick already set field_5960 and
        // start the sink.
        if (!wormholeSpawned && elapsed >= hitTick + HIT_TO_TELEPORT_ANIMATION_TICKS) {
            startTeleportAnimation(attacker);
        }

        lockTarget(attacker, elapsed);

        // The return happens 40 ticks after the grab, and by then getTargetSink has reached its
        // full 2 blocks.
        if (wormholeSpawned && elapsed >= hitTick + HIT_TO_TELEPORT_ANIMATION_TICKS + TELEPORT_ANIMATION_TO_RETURN_TICKS) {
            teleportStandAndTarget(attacker);
            returnTeleported = true;
        }
    }

    @Override
    public void onCancel(TuskAct4Entity attacker) {
        // Releases the target and stand before handing cancellation to the superclass.
        cleanup(attacker);
        super.onCancel(attacker);
    }

    @Override
    protected @NonNull TuskAct4WormholeChargeAttack getThis() {
        return this;
    }

    @Override
    public @NonNull TuskAct4WormholeChargeAttack copy() {
        TuskAct4WormholeChargeAttack copy = new TuskAct4WormholeChargeAttack(
                getCooldown(), getWindup(), getDuration(), getMoveDistance(),
                getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset());
        // punchOnly is not a constructor argument, so it is copied by hand; the other runtime
        // fields are reset by onInitiate.
        copy.punchOnly = punchOnly;
        return copyExtras(copy);
    }

    private void detectTarget(TuskAct4Entity attacker, int elapsed) {
        // A grab is decided only where method_8608 is false, and only once per run.
        if (targetId >= 0 || attacker.method_37908().method_8608()) {
            return;
        }

        // The probe box sits 0.45 blocks ahead of the stand's position, raised by half the stand's
        // height, and is sized by hitboxSize.
        class_243 center = currentPos
                .method_1019(direction.method_1021(0.45))
                .method_1031(0.0, attacker.method_17682() * 0.5, 0.0);
        attacker.method_37908()
                .method_8390(class_1309.class, createBox(center, getHitboxSize()),
                        target -> canGrab(attacker, target))
                .stream()
                .min(Comparator.comparingDouble(target -> target.method_5707(center)))
                .ifPresent(target -> grabTarget(attacker, target, elapsed));
    }

    private void grabTarget(TuskAct4Entity attacker, class_1309 target, int elapsed) {
        targetId = target.method_5628();
        hitTick = elapsed;
        // Setting endPos to the grab point records where the dash stopped.
        endPos = currentPos;
        targetHoldPos = target.method_19538();
        // Saves the target's prior field_5960 before lockTarget may override it, so cleanup can
        // restore it.
        targetNoPhysicsBefore = target.field_5960;
        targetNoPhysicsCaptured = true;
        // The target's own moves are cancelled and its velocity zeroed, so it stays where it was
        // caught.
        JUtils.cancelMoves(target);
        target.method_18799(class_243.field_1353);
        target.field_6037 = true;
        if (!hitAnimationPlayed) {
            hitAnimationPlayed = true;
            attacker.setState(TuskAct4Entity.State.WORMHOLE_CHARGE_HIT);
        }
    }

    private boolean canGrab(TuskAct4Entity attacker, class_1309 target) {
        // Excludes the stand itself, its user, any StandEntity and any JAttackEntity, as well as
        // any entity that fails the method_5805 and method_7325 checks.
        return target.method_5805()
                && !target.method_7325()
                && target != attacker
                && target != attacker.getUser()
                && !(target instanceof StandEntity)
                && !(target instanceof JAttackEntity);
    }

    private void lockTarget(TuskAct4Entity attacker, int elapsed) {
        class_1309 target = getTarget(attacker);
        // Does nothing without a resolvable live target. It also does nothing after the return
        // teleport, so it cannot drag the target back to the hold point.
        if (target == null || !target.method_5805() || returnTeleported) {
            return;
        }

        // field_5960 is forced true only once the wormhole exists, the same window in which the
        // sink offset applies.
        if (wormholeSpawned) {
            target.field_5960 = true;
        }
        double sink = getTargetSink(elapsed);
        // Reapplied every tick: the target is pinned at the grab point minus the sink, its
        // velocity is zeroed and field_6017 is reset.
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
        // Horizontal position comes from the destination but height comes from the user, so a
        // target held 2 blocks down is brought back to the user's level.
        target.method_5859(destination.field_1352, user.method_23318(), destination.field_1350);
        target.method_36456(yaw);
        target.method_5847(yaw);
        target.method_5636(yaw);
        // Stuns the target for the move's stun value and restores the saved field_5960 before
        // releasing it at rest.
        JCraft.stun(target, getStun(), 0);
        restoreTargetPhysics(target);
        target.method_18799(class_243.field_1353);
        target.field_6017 = 0f;
        target.field_6037 = true;
    }

    private class_1309 getTarget(TuskAct4Entity attacker) {
        // Resolves only on a class_3218 level, so lockTarget, teleportTarget, applyPunch and the
        // physics restore in cleanup do nothing anywhere else.
        if (targetId < 0 || !(attacker.method_37908() instanceof class_3218 serverLevel)) {
            return null;
        }
        class_1297 entity = serverLevel.method_8469(targetId);
        return entity instanceof class_1309 living ? living : null;
    }

    private void keepDetached(TuskAct4Entity attacker) {
        // Called on each active tick to hold the stand at currentPos, facing chargeYaw with pitch
        // 0, independent of its user.
        attacker.setFree(true);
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
        // The spawned visual is kept so that cleanup can remove it if it is still alive.
        wormholeVisual = TuskAct4VisualEntity.spawn(attacker.method_37908(), attacker, TuskAct4VisualEntity.Kind.WORMHOLE,
                TuskAct4VisualEntity.Animation.WORMHOLE_CHARGE_TELEPORT, 44, chargeYaw);
        attacker.setState(TuskAct4Entity.State.WORMHOLE_CHARGE_TELEPORT);
    }

    private void teleportStandAndTarget(TuskAct4Entity attacker) {
        if (!attacker.hasUser()) {
            return;
        }

        class_1309 user = attacker.getUserOrThrow();
        // Uses the user's current look, not the dash direction, so the target lands in front of
        // wherever the user now faces while still being turned to chargeYaw.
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

        // Knockback points along the dash direction, scaled by the knockback value.
        processTarget(attacker, target, direction.method_1021(getKnockback()), attacker.getDamageSource());
    }

    /**
     * Unlike onCancel, this also returns the stand to IDLE and clears its move stun and current
     * move.
     */
    private void finish(TuskAct4Entity attacker) {
        cleanup(attacker);
        attacker.setState(TuskAct4Entity.State.IDLE);
        attacker.setMoveStun(0);
        attacker.setCurrentMove(null);
    }

    private void cleanup(TuskAct4Entity attacker) {
        // Physics are restored before targetId is cleared, because getTarget needs the id to find
        // the entity.
        restoreTargetPhysics(getTarget(attacker));
        attacker.unlockAnimationRotation();
        attacker.setFree(false);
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

    // How far the held target has sunk into the wormhole since the teleport animation started
    private double getTargetSink(int elapsed) {
        if (!wormholeSpawned || hitTick < 0) {
            return 0.0;
        }
        // The +1 makes the first wormhole tick already sink: at elapsed hitTick+20 progress is
        // 1/20, giving a sink of 0.1. At hitTick+39 it reaches the full 2.0, and later ticks stay
        // clamped there.
        int teleportElapsed = elapsed - hitTick - HIT_TO_TELEPORT_ANIMATION_TICKS + 1;
        double progress = Math.max(0.0, Math.min(1.0, teleportElapsed / (double) TELEPORT_ANIMATION_TO_RETURN_TICKS));
        return progress * TARGET_SINK_DISTANCE;
    }

    private void restoreTargetPhysics(class_1309 target) {
        if (target == null || !targetNoPhysicsCaptured) {
            return;
        }

        target.field_5960 = targetNoPhysicsBefore;
    }

    private static class_243 horizontalLook(class_1309 user) {
        class_243 look = user.method_5720();
        class_243 direction = new class_243(look.field_1352, 0.0, look.field_1350);
        // A look almost straight up or down leaves a near-zero horizontal part, so the yaw is used
        // instead; yaw 0 gives (0, 0, 1).
        if (direction.method_1027() < 1.0E-6) {
            double yaw = Math.toRadians(user.method_36454());
            direction = new class_243(-Math.sin(yaw), 0.0, Math.cos(yaw));
        }
        return direction.method_1029();
    }

    private static float yawFromDirection(class_243 direction) {
        // Inverse of the yaw formula in horizontalLook: (0, 0, 1) gives 0 degrees and (-1, 0, 0)
        // gives 90.
        return (float) Math.toDegrees(Math.atan2(-direction.field_1352, direction.field_1350));
    }

    public static class Type extends AbstractSimpleAttack.Type<TuskAct4WormholeChargeAttack> {
        public static final Type INSTANCE = new Type();

        @Override
        protected @NonNull App<RecordCodecBuilder.Mu<TuskAct4WormholeChargeAttack>, TuskAct4WormholeChargeAttack> buildCodec(RecordCodecBuilder.Instance<TuskAct4WormholeChargeAttack> instance) {
            return instance.group(
                    extras(),
                    attackExtras(),
                    cooldown(),
                    windup(),
                    duration(),
                    moveDistance(),
                    damage(),
                    stun(),
                    hitboxSize(),
                    knockback(),
                    offset(),
                    Codec.BOOL.optionalFieldOf("punch_only", false).forGetter(TuskAct4WormholeChargeAttack::isPunchOnly)
            ).apply(instance, applyAttackExtras((cooldown, windup, duration, moveDistance, damage, stun, hitboxSize,
                                                 knockback, offset, punchOnly) -> {
                TuskAct4WormholeChargeAttack move = new TuskAct4WormholeChargeAttack(cooldown, windup, duration,
                        moveDistance, damage, stun, hitboxSize, knockback, offset);
                return punchOnly ? move.asPunchOnlyVariant() : move;
            }));
        }
    }
}
