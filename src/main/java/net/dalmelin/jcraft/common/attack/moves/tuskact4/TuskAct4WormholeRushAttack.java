/*
 * Runs a stand move that sends a nail along the ground in the user's horizontal facing direction,
 * with the stand held on the nail's position and striking living targets it passes. onInitiate
 * fixes the direction, yaw and starting ground point, then on the server consumes a nail shot and
 * spawns the nail and path visuals. activeTick derives elapsed ticks from the remaining move stun,
 * moves the nail 0.5 blocks per tick for the first 60 ticks, then enters recovery. Targets found
 * on the way are queued and struck a few ticks later, each with a short-lived copy of the stand
 * shown behind it. Position, direction, queued hits and spawned visuals are instance state, reset
 * by onInitiate and by cleanup, which both finish and onCancel run.
 */
package net.dalmelin.jcraft.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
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
import net.dalmelin.jcraft_additions.common.entity.projectile.NailProjectile;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskSpinRequirement;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1496;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_3532;

public final class TuskAct4WormholeRushAttack extends AbstractSimpleAttack<TuskAct4WormholeRushAttack, TuskAct4Entity> implements AttackRotationOffsetOverride {

    /**
     * Equals TRAVEL_TICKS plus RECOVERY_TICKS (60 + 20).
     */
    public static final int SEQUENCE_DURATION = 80;

    private static final int START_ANIMATION_TICKS = 8;
    /**
     * At SPEED_PER_TICK this gives 60 × 0.5 = 30 blocks of travel.
     */
    private static final int TRAVEL_TICKS = 60;
    private static final int RECOVERY_TICKS = 20;
    /**
     * A target found at elapsed tick t is struck at t + 3, so one found on the last travel tick
     * (59) is still struck at 62, during recovery.
     */
    private static final int HIT_DELAY_TICKS = 3;
    private static final int HIT_VISIBLE_TICKS = 10;
    private static final double PATH_LENGTH = 30.0;
    private static final double SPEED_PER_TICK = 0.5;
    private static final int VISUAL_LIFETIME = 92;
    private static final float LOCKED_PITCH = 0.0f;

    /**
     * Ids of every entity already queued this use; a target can be queued only once per rush,
     * however many ticks it stays in the box.
     */
    private final Set<Integer> hitEntityIds = new HashSet<>();
    private final List<PendingHit> pendingHits = new ArrayList<>();
    private final List<HitVisual> hitVisuals = new ArrayList<>();

    /**
     * Unit-length horizontal vector set in onInitiate; every later step and the knockback use it.
     */
    private class_243 direction = class_243.field_1353;
    /**
     * Current ground point of the nail; the stand's free position is pinned to it until recovery.
     */
    private class_243 nailPos = class_243.field_1353;
    private NailProjectile visualNail;
    private TuskAct4VisualEntity pathVisual;
    private float rushYaw;
    private boolean idleAnimationPlayed;
    private boolean recoveryStarted;

    public TuskAct4WormholeRushAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun, float hitboxSize, float knockback, float offset) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
        // Sets the inherited charge flag; no other line here reads or writes it.
        charge = true;
    }

    @Override
    @NonNull
    public MoveType<TuskAct4WormholeRushAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public boolean conditionsMet(TuskAct4Entity attacker) {
        // Needs at least one stored nail shot plus the spin check; the shot itself is spent only
        // in onInitiate on the server.
        return super.conditionsMet(attacker)
                && attacker.getNailShots() > 0
                && TuskSpinRequirement.canShootNails(attacker.getUser());
    }

    @Override
    public void onInitiate(TuskAct4Entity attacker) {
        class_1309 user = attacker.getUserOrThrow();
        // If the spin requirement fails here the move ends at once, before any state is set or
        // visuals spawned.
        if (!TuskSpinRequirement.requireSpin(user)) {
            finish(attacker);
            return;
        }

        direction = horizontalLook(user);
        rushYaw = yawFromDirection(direction);
        attacker.lockAnimationRotation(rushYaw);
        // The start point is 0.85 blocks ahead of the user, snapped to ground using the user's own
        // Y as reference.
        nailPos = snapToGround(attacker.method_37908(), user.method_19538().method_1019(direction.method_1021(0.85)), user.method_23318());
        // Clears any leftovers from a previous use, since this instance keeps its lists between
        // uses.
        hitEntityIds.clear();
        pendingHits.clear();
        discardHitVisuals();
        visualNail = null;
        idleAnimationPlayed = false;
        recoveryStarted = false;

        attacker.setFree(true);
        attacker.resetAlphaOverride();
        keepRushPose(attacker);
        attacker.setState(TuskAct4Entity.State.WORMHOLE_RUSH_START);
        JUtils.playAnim(user, "tsk.grn");

        // Sound, the shot cost and all spawned entities are handled only on the server; on the
        // client visualNail stays null.
        if (!attacker.method_37908().method_8608()) {
            attacker.consumeNailShot();
            attacker.method_37908().method_8396(null, user.method_24515(), TuskAct4AddonRegistry.TUSK_ACT_4_SPATIAL_NAIL.get(), class_3419.field_15248, 0.85f, 1.0f);

            visualNail = NailProjectile.wormholeRushVisual(attacker.method_37908(), user, getDuration());
            visualNail.method_33574(nailPos);
            // The velocity is set so the nail's motion matches the per-tick step; activeTick
            // re-sets both position and velocity each tick.
            visualNail.method_18799(direction.method_1021(SPEED_PER_TICK));
            attacker.method_37908().method_8649(visualNail);
            visualNail.spawnLaunchEffects();

            pathVisual = TuskAct4VisualEntity.spawn(
                    attacker.method_37908(),
                    attacker,
                    TuskAct4VisualEntity.Kind.TUSK_PATH,
                    TuskAct4VisualEntity.Animation.WORMHOLE_RUSH_START,
                    VISUAL_LIFETIME,
                    rushYaw);
        }
    }

    @Override
    public void activeTick(TuskAct4Entity attacker, int moveStun) {
        // Assumes move stun counts down from getDuration(), so elapsed runs 0, 1, 2 … as the move
        // proceeds.
        int elapsed = getDuration() - moveStun;
        discardExpiredHitVisuals(elapsed);

        if (elapsed >= START_ANIMATION_TICKS) {
            attacker.resetAlphaOverride();
            // The flag makes the switch to the idle state and idle path animation happen once, on
            // the first tick at or past 8.
            if (!idleAnimationPlayed) {
                idleAnimationPlayed = true;
                attacker.setState(TuskAct4Entity.State.WORMHOLE_RUSH_IDLE);
                if (pathVisual != null && pathVisual.method_5805()) {
                    pathVisual.setAnimation(TuskAct4VisualEntity.Animation.WORMHOLE_RUSH_IDLE);
                }
            }
        }

        if (elapsed < TRAVEL_TICKS) {
            class_243 previous = nailPos;
            nailPos = advanceAlongGround(attacker.method_37908(), previous);
            // A height change of at least 0.45 means snapToGround moved the nail up or down a
            // block, so a block visual marks the step.
            if (Math.abs(nailPos.field_1351 - previous.field_1351) >= 0.45) {
                spawnPathBlockVisual(attacker, previous, nailPos);
            }
            if (visualNail != null && visualNail.method_5805()) {
                visualNail.method_33574(nailPos);
                visualNail.method_18799(direction.method_1021(SPEED_PER_TICK));
            }
            detectHits(attacker, elapsed);
        } else if (!recoveryStarted) {
            recoveryStarted = true;
            if (visualNail != null && visualNail.method_5805()) {
                visualNail.method_31472();
            }
            if (pathVisual != null && pathVisual.method_5805()) {
                pathVisual.method_31472();
            }
            attacker.resetFreePositionToUser();
            attacker.setState(TuskAct4Entity.State.IDLE);
        }

        if (!recoveryStarted) {
            keepRushPose(attacker);
        }
        processPendingHits(attacker, elapsed);

        // Ends one tick before the full duration, e.g. at elapsed 79 when the duration is 80.
        if (elapsed >= getDuration() - 1) {
            finish(attacker);
        }
    }

    @Override
    public boolean shouldPerform(TuskAct4Entity attacker, int moveStun) {
        // Always false; damage is applied by processPendingHits through processTarget, not through
        // perform.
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
        // Removes spawned visuals and queued hits before the base cancel logic runs.
        cleanup(attacker);
        super.onCancel(attacker);
    }

    @Override
    @NonNull
    protected TuskAct4WormholeRushAttack getThis() {
        return this;
    }

    @Override
    @NonNull
    public TuskAct4WormholeRushAttack copy() {
        // Rebuilds an instance from the same nine constructor values and passes it to copyExtras;
        // runtime state such as queued hits is not carried over.
        return copyExtras(new TuskAct4WormholeRushAttack(
                getCooldown(),
                getWindup(),
                getDuration(),
                getMoveDistance(),
                getDamage(),
                getStun(),
                getHitboxSize(),
                getKnockback(),
                getOffset()));
    }

    private void detectHits(TuskAct4Entity attacker, int elapsed) {
        if (attacker.method_37908().method_8608()) {
            return;
        }

        // The hit box is centred 0.45 above the nail's ground point, sized by the configured
        // hitbox size.
        class_238 box = createBox(nailPos.method_1031(0.0, 0.45, 0.0), getHitboxSize());
        for (class_1309 target : attacker.method_37908().method_8390(class_1309.class, box, target -> canHit(attacker, target))) {
            // add returns false for an id already present, so repeat detections of the same target
            // are ignored.
            if (hitEntityIds.add(target.method_5628())) {
                pendingHits.add(new PendingHit(target.method_5628(), elapsed + HIT_DELAY_TICKS));
            }
        }
    }

    private class_243 advanceAlongGround(class_1937 level, class_243 previous) {
        // Steps half a block flat and re-snaps using the previous Y, so the nail follows slopes of
        // up to one block up or two down per tick.
        class_243 flatNext = previous.method_1019(direction.method_1021(SPEED_PER_TICK));
        return snapToGround(level, flatNext, previous.field_1351);
    }

    // Looks from one block above to two below the reference height for an empty block resting on a solid one.
    private static class_243 snapToGround(class_1937 level, class_243 target, double referenceY) {
        // E.g. referenceY 64.05 gives baseY 64 and checks feet at 65, 64, 63 and 62 in that order;
        // on flat ground with 63 solid the result is Y 64.05. If none qualify, target is returned
        // unchanged, keeping the previous height.
        int baseY = class_3532.method_15357(referenceY);
        for (int dy = 1; dy >= -2; dy--) {
            class_2338 feet = class_2338.method_49637(target.field_1352, baseY + dy, target.field_1350);
            if (isEmpty(level, feet) && !isEmpty(level, feet.method_10074())) {
                return new class_243(target.field_1352, feet.method_10264() + 0.05, target.field_1350);
            }
        }
        return target;
    }

    private static boolean isEmpty(class_1937 level, class_2338 pos) {
        // A block counts as empty when its collision shape is empty, so non-colliding blocks such
        // as air are passable.
        return level.method_8320(pos).method_26220(level, pos).method_1110();
    }

    private void spawnPathBlockVisual(TuskAct4Entity attacker, class_243 previous, class_243 position) {
        if (attacker.method_37908().method_8608()) {
            return;
        }
        TuskAct4VisualEntity.spawnAt(
                attacker.method_37908(),
                blockEdgePosition(previous, position, direction),
                TuskAct4VisualEntity.Kind.TUSK_PATH,
                TuskAct4VisualEntity.Animation.SPATIAL_NAIL_BLOCK,
                12,
                rushYaw);
    }

    /**
     * Places the block visual on the block boundary crossed along the dominant axis. E.g. moving
     * +X from 10.8 to 11.3 gives floor(11.3) = 11; moving −X from 11.2 to 10.7 gives ceil(10.7) =
     * 11. The other axis and Y come from the new position.
     */
    private static class_243 blockEdgePosition(class_243 previous, class_243 position, class_243 direction) {
        double x;
        double z;

        if (Math.abs(direction.field_1352) >= Math.abs(direction.field_1350)) {
            x = direction.field_1352 >= 0.0
                    ? Math.floor(Math.max(previous.field_1352, position.field_1352))
                    : Math.ceil(Math.min(previous.field_1352, position.field_1352));
            z = position.field_1350;
        } else {
            x = position.field_1352;
            z = direction.field_1350 >= 0.0
                    ? Math.floor(Math.max(previous.field_1350, position.field_1350))
                    : Math.ceil(Math.min(previous.field_1350, position.field_1350));
        }
        return new class_243(x, position.field_1351, z);
    }

    private void processPendingHits(TuskAct4Entity attacker, int elapsed) {
        // Hits need a server world to look entities up by id.
        if (attacker.method_37908().method_8608() || !(attacker.method_37908() instanceof class_3218 serverLevel)) {
            return;
        }

        Iterator<PendingHit> iterator = pendingHits.iterator();
        while (iterator.hasNext()) {
            PendingHit pendingHit = iterator.next();
            // Entries not yet due stay queued for a later tick.
            if (elapsed < pendingHit.dueTick()) {
                continue;
            }

            class_1297 entity = serverLevel.method_8469(pendingHit.entityId());
            // A target that has died or can no longer be found is dropped without effect.
            if (entity instanceof class_1309 target && target.method_5805()) {
                spawnHitVisual(attacker, target, elapsed);
                attacker.method_37908().method_8396(null, target.method_24515(), TuskAct4AddonRegistry.TUSK_ACT_4_SPATIAL_NAIL_HIT.get(), class_3419.field_15248, 0.85f, 1.0f);
                processTarget(
                        attacker,
                        target,
                        direction.method_1021(getKnockback()),
                        attacker.getDamageSource());
            }
            // Each due entry is removed whether or not it struck, so no target is hit twice.
            iterator.remove();
        }
    }

    private boolean canHit(TuskAct4Entity attacker, class_1309 target) {
        // Excludes the user, this stand, any stand, attack entities and horse-type entities.
        return target.method_5805()
                && target != attacker.getUser()
                && target != attacker
                && !(target instanceof StandEntity<?, ?>)
                && !(target instanceof JAttackEntity)
                && !(target instanceof class_1496);
    }

    private void spawnHitVisual(TuskAct4Entity attacker, class_1309 target, int elapsed) {
        // The copy appears 0.75 blocks behind the target, measured against the rush direction.
        class_243 showPos = target.method_19538().method_1020(direction.method_1021(0.75));
        TuskAct4Entity visual = new TuskAct4Entity(attacker.method_37908());
        visual.method_5977(true);
        visual.method_5875(true);
        visual.method_5803(true);
        visual.method_5684(true);
        visual.setPlaySummonSound(false);
        visual.setSkin(attacker.getSkin());
        visual.setFree(true);
        // Set as a free-standing stand at that spot with zero velocity, so it stays put while
        // shown.
        visual.setFreePos(showPos.method_46409());
        visual.method_18799(class_243.field_1353);
        visual.lockAnimationRotation(rushYaw);
        forceLockedRotation(visual, showPos, rushYaw);
        // Lives 10 ticks: move stun and the two attached visuals use HIT_VISIBLE_TICKS, and
        // hitVisuals records the same expiry for removal.
        visual.setMoveStun(HIT_VISIBLE_TICKS);
        visual.resetAlphaOverride();
        visual.setState(TuskAct4Entity.State.WORMHOLE_RUSH_HIT);
        attacker.method_37908().method_8649(visual);
        TuskAct4VisualEntity.spawn(
            attacker.method_37908(),
            visual,
            TuskAct4VisualEntity.Kind.WORMHOLE,
            TuskAct4VisualEntity.Animation.WORMHOLE_RUSH_HIT,
            HIT_VISIBLE_TICKS,
            rushYaw);
        TuskAct4VisualEntity.spawn(
            attacker.method_37908(),
            visual,
            TuskAct4VisualEntity.Kind.WORMHOLE_PUNCH,
            TuskAct4VisualEntity.Animation.WORMHOLE_RUSH_HIT,
            HIT_VISIBLE_TICKS,
            rushYaw);
        hitVisuals.add(new HitVisual(visual, elapsed + HIT_VISIBLE_TICKS));
    }

    private static class_243 horizontalLook(class_1309 user) {
        class_243 look = user.method_5720();
        class_243 direction = new class_243(look.field_1352, 0.0, look.field_1350);
        // Looking almost straight up or down leaves a near-zero flat vector, so the direction is
        // rebuilt from the user's yaw instead.
        if (direction.method_1027() < 1.0e-6) {
            double yaw = Math.toRadians(user.method_36454());
            direction = new class_243(-Math.sin(yaw), 0.0, Math.cos(yaw));
        }
        return direction.method_1029();
    }

    private static float yawFromDirection(class_243 direction) {
        // Inverse of the yaw fallback above: direction (0, 0, 1) gives 0°, (−1, 0, 0) gives
        // atan2(1, 0) = 90°.
        return (float) Math.toDegrees(Math.atan2(-direction.field_1352, direction.field_1350));
    }

    private void keepRushPose(TuskAct4Entity attacker) {
        attacker.setFree(true);
        attacker.setFreePos(nailPos.method_46409());
        forceLockedRotation(attacker, nailPos, rushYaw);
    }

    private static void forceLockedRotation(TuskAct4Entity stand, class_243 position, float yaw) {
        // Moves the stand to the position with the rush yaw and level pitch, then locks the
        // animation to that yaw.
        stand.method_5808(position.field_1352, position.field_1351, position.field_1350, yaw, LOCKED_PITCH);
        stand.lockAnimationRotation(yaw);
        stand.enforceCurrentAnimationRotation();
    }

    private void finish(TuskAct4Entity attacker) {
        cleanup(attacker);
        attacker.setState(TuskAct4Entity.State.IDLE);
        // Zeroing move stun and clearing the current move ends the attack; cleanup runs first so
        // visuals are gone before that.
        attacker.setMoveStun(0);
        attacker.setCurrentMove(null);
    }

    private void cleanup(TuskAct4Entity attacker) {
        attacker.resetFreePositionToUser();
        attacker.resetAlphaOverride();
        if (visualNail != null && visualNail.method_5805()) {
            visualNail.method_31472();
        }
        if (pathVisual != null && pathVisual.method_5805()) {
            pathVisual.method_31472();
        }
        visualNail = null;
        pathVisual = null;
        hitEntityIds.clear();
        pendingHits.clear();
        discardHitVisuals();
    }

    private record PendingHit(int entityId, int dueTick) {
    }

    private void discardExpiredHitVisuals(int elapsed) {
        Iterator<HitVisual> iterator = hitVisuals.iterator();
        while (iterator.hasNext()) {
            HitVisual visual = iterator.next();
            // A visual that died early is also removed from the list; discard is called on it in
            // either case.
            if (elapsed >= visual.expireTick() || !visual.entity().method_5805()) {
                visual.entity().method_31472();
                iterator.remove();
            }
        }
    }

    private void discardHitVisuals() {
        for (HitVisual visual : hitVisuals) {
            if (visual.entity().method_5805()) {
                visual.entity().method_31472();
            }
        }
        hitVisuals.clear();
    }

    private record HitVisual(TuskAct4Entity entity, int expireTick) {
    }

    public static class Type extends AbstractSimpleAttack.Type<TuskAct4WormholeRushAttack> {

        /**
         * Single shared type instance returned by getMoveType.
         */
        public static final Type INSTANCE = new Type();

        @Override
        @NonNull
        protected App<RecordCodecBuilder.Mu<TuskAct4WormholeRushAttack>, TuskAct4WormholeRushAttack> buildCodec(RecordCodecBuilder.Instance<TuskAct4WormholeRushAttack> instance) {
            // Decodes the move with the default attack fields, fed to the nine-argument
            // constructor.
            return attackDefault(instance, TuskAct4WormholeRushAttack::new);
        }
    }
}
