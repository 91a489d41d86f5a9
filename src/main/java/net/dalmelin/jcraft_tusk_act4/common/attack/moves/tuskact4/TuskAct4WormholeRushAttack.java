/*
 * Drives a timed ground-rush move for a TuskAct4Entity. onInitiate picks a flat heading and places
 * the nail just ahead of the user. When method_8608 is false, it also spawns a NailProjectile and
 * a path panel entity. Each activeTick moves nailPos 0.5 blocks along the terrain through
 * snapToGround, pins the Stand to it with keepRushPose, and queues each newly touched target as a
 * PendingHit due a few ticks later. processPendingHits then spawns a short-lived TuskAct4Entity
 * with wormhole panels, plays a sound and calls processTarget with knockback along the heading.
 * After TRAVEL_TICKS the visuals are removed and the Stand returns to its user; finish and
 * onCancel both run cleanup, which empties the shared lists and discards the tracked entities.
 */
package net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4;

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
import net.dalmelin.jcraft.common.entity.projectile.JAttackEntity;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft_additions.common.entity.projectile.NailProjectile;
import net.dalmelin.jcraft_tusk_act4.common.entity.TuskAct4VisualEntity;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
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

/**
 * Fires a nail along the ground. The Stand rides with the nail as it follows
 * the terrain, and entities struck by it get a wormhole punch and knockback.
 */
public final class TuskAct4WormholeRushAttack extends AbstractSimpleAttack<TuskAct4WormholeRushAttack, TuskAct4Entity>
        implements AttackRotationOffsetOverride {
    /**
     * Total sequence length, equal to TRAVEL_TICKS plus RECOVERY_TICKS (60 + 20).
     */
    public static final int SEQUENCE_DURATION = 80;
    private static final int START_ANIMATION_TICKS = 8;
    /**
     * Ticks during which the nail moves, so the path covers PATH_LENGTH blocks at 30 / 60 = 0.5
     * per tick.
     */
    private static final int TRAVEL_TICKS = 60;
    private static final int RECOVERY_TICKS = 20;
    /**
     * Delay between a target entering the hitbox and its hit resolving: a target detected at
     * elapsed 10 is handled at 13.
     */
    private static final int HIT_DELAY_TICKS = 3;
    /**
     * Lifetime of each hit visual Stand and its attached panels, counted from the tick the hit
     * resolves.
     */
    private static final int HIT_VISIBLE_TICKS = 10;
    private static final double PATH_LENGTH = 30.0D;
    private static final double SPEED_PER_TICK = PATH_LENGTH / TRAVEL_TICKS;
    /**
     * 80 + 12 = 92 ticks, longer than the sequence; the path panel is removed explicitly at
     * recovery or in cleanup.
     */
    private static final int VISUAL_LIFETIME = SEQUENCE_DURATION + 12;
    private static final float LOCKED_PITCH = 0.0F;

    /**
     * Ids already queued this sequence; Set.add returning false stops a target that stays in the
     * hitbox from being queued again.
     */
    private final Set<Integer> hitEntityIds = new HashSet<>();
    private final List<PendingHit> pendingHits = new ArrayList<>();
    private final List<HitVisual> hitVisuals = new ArrayList<>();

    /**
     * Horizontal heading set in onInitiate; each step, velocity and knockback scales it.
     */
    private class_243 direction = class_243.field_1353;
    /**
     * Current nail position, which keepRushPose also uses as the Stand's free position.
     */
    private class_243 nailPos = class_243.field_1353;
    private NailProjectile visualNail;
    // The traveling wormhole panel lives on its own entity for the sequence.
    private TuskAct4VisualEntity pathVisual;
    /**
     * Derived from direction and shared by the Stand, the panels and the hit visuals, so they all
     * face the same way.
     */
    private float rushYaw;
    /**
     * With recoveryStarted, makes the idle switch and the recovery block each run once per
     * sequence.
     */
    private boolean idleAnimationPlayed;
    private boolean recoveryStarted;

    public TuskAct4WormholeRushAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun, float hitboxSize, float knockback, float offset) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
        this.charge = true;
    }

    @Override
    @NonNull
    public MoveType<TuskAct4WormholeRushAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public boolean conditionsMet(TuskAct4Entity attacker) {
        // A nail shot must be available because onInitiate consumes one.
        return super.conditionsMet(attacker)
                && attacker.getNailShots() > 0
                && TuskSpinRequirement.canShootNails(attacker.getUser());
    }

    @Override
    public void onInitiate(TuskAct4Entity attacker) {
        class_1309 user = attacker.getUserOrThrow();
        // On a failed spin check the move ends at once, before any state is set or any entity is
        // spawned.
        if (!TuskSpinRequirement.requireSpin(user)) {
            finish(attacker);
            return;
        }
        direction = horizontalLook(user);
        rushYaw = yawFromDirection(direction);
        attacker.lockAnimationRotation(rushYaw);
        // Path starts just ahead of the user.
        nailPos = snapToGround(attacker.method_37908(), user.method_19538().method_1019(direction.method_1021(0.85)), user.method_23318());
        // These fields live on the move instance, so each run clears what an earlier run may have
        // left.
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

        // The nail cost, sound and entity spawns only happen when method_8608 is false; otherwise
        // visualNail and pathVisual stay null and the later null checks skip them.
        if (!attacker.method_37908().method_8608()) {
            attacker.consumeNailShot();
            attacker.method_37908().method_8396(null, user.method_24515(), TuskAct4AddonRegistry.TUSK_ACT_4_SPATIAL_NAIL.get(), class_3419.field_15248, 0.85F, 1.0F);
            visualNail = NailProjectile.wormholeRushVisual(attacker.method_37908(), user, getDuration());
            // Position plus a velocity of one step (direction times 0.5) keeps the nail's motion
            // in line with the per-tick repositioning in activeTick.
            visualNail.method_33574(nailPos);
            visualNail.method_18799(direction.method_1021(SPEED_PER_TICK));
            attacker.method_37908().method_8649(visualNail);
            visualNail.spawnLaunchEffects();

            // Grow the wormhole panel on the ground - the path telegraph.
            pathVisual = TuskAct4VisualEntity.spawn(
                    attacker.method_37908(), attacker, TuskAct4VisualEntity.Kind.TUSK_PATH,
                    TuskAct4VisualEntity.Animation.WORMHOLE_RUSH_START, VISUAL_LIFETIME, rushYaw);
        }
    }

    @Override
    public void activeTick(TuskAct4Entity attacker, int moveStun) {
        // Ticks since the move began: a duration of 80 with moveStun 72 gives elapsed 8, the first
        // tick the idle state applies.
        int elapsed = getDuration() - moveStun;
        // Runs first so visuals whose expireTick has been reached are gone before this tick adds
        // new ones.
        discardExpiredHitVisuals(elapsed);

        if (elapsed >= START_ANIMATION_TICKS) {
            // Runs on every tick from START_ANIMATION_TICKS on, not only on the first.
            attacker.resetAlphaOverride();
            if (!idleAnimationPlayed) {
                idleAnimationPlayed = true;
                attacker.setState(TuskAct4Entity.State.WORMHOLE_RUSH_IDLE);
                // Switch the path panel to its idle animation.
                if (pathVisual != null && pathVisual.method_5805()) {
                    pathVisual.setAnimation(TuskAct4VisualEntity.Animation.WORMHOLE_RUSH_IDLE);
                }
            }
        }

        // Travel covers elapsed 0 to 59. Hits are only detected here, but queued hits still
        // resolve afterwards.
        if (elapsed < TRAVEL_TICKS) {
            class_243 previous = nailPos;
            nailPos = advanceAlongGround(attacker.method_37908(), nailPos);
            // Mark a change in elevation with a block panel.
            if (Math.abs(nailPos.field_1351 - previous.field_1351) >= 0.45D) {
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
        // Stops after recovery starts so keepRushPose does not override resetFreePositionToUser.
        if (!recoveryStarted) {
            keepRushPose(attacker);
        }

        // Called on recovery ticks too, so a hit queued late in travel (at 59, due 62) still
        // lands.
        processPendingHits(attacker, elapsed);
        // Ends one tick before elapsed reaches the duration, e.g. at 79 for 80, with cleanup run
        // through finish.
        if (elapsed >= getDuration() - 1) {
            finish(attacker);
        }
    }

    @Override
    public boolean shouldPerform(TuskAct4Entity attacker, int moveStun) {
        // Always false; damage comes only from processPendingHits.
        return false;
    }

    @Override
    public float getAttackRotationOffset(StandEntity<?, ?> attacker) {
        return attacker.getRotationOffset();
    }

    @Override
    @NonNull
    public Set<class_1309> perform(TuskAct4Entity attacker, class_1309 user) {
        // Damage resolves through pending hits instead.
        return Set.of();
    }

    @Override
    public void onCancel(TuskAct4Entity attacker) {
        // Cleanup runs before the superclass handler, so spawned entities and queued hits are
        // cleared first.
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
        // Rebuilds from the same nine constructor values; copyExtras is then applied to the new
        // instance.
        return copyExtras(new TuskAct4WormholeRushAttack(
                getCooldown(), getWindup(), getDuration(), getMoveDistance(), getDamage(),
                getStun(), getHitboxSize(), getKnockback(), getOffset()));
    }

    /**
     * Queues targets that pass canHit inside a box around the nail. It only runs when method_8608
     * is false, so pending hits exist only on that side.
     */
    private void detectHits(TuskAct4Entity attacker, int elapsed) {
        if (attacker.method_37908().method_8608()) {
            return;
        }
        // Hitbox is raised slightly above the nail, which runs at foot level.
        class_238 hitbox = createBox(nailPos.method_1031(0.0D, 0.45D, 0.0D), getHitboxSize());
        for (class_1309 target : attacker.method_37908().method_8390(
                class_1309.class, hitbox, candidate -> canHit(attacker, candidate))) {
            if (hitEntityIds.add(target.method_5628())) {
                // Stores the id rather than the entity, so a target that is gone by the due tick
                // fails the lookup in processPendingHits and is dropped.
                pendingHits.add(new PendingHit(target.method_5628(), elapsed + HIT_DELAY_TICKS));
            }
        }
    }

    private class_243 advanceAlongGround(class_1937 level, class_243 previous) {
        // flatNext keeps the previous height; snapToGround then searches around the floor of that
        // height.
        class_243 flatNext = previous.method_1019(direction.method_1021(SPEED_PER_TICK));
        return snapToGround(level, flatNext, previous.field_1351);
    }

    /** Finds the terrain height near the nail, climbing steps and dropping off ledges. */
    private static class_243 snapToGround(class_1937 level, class_243 target, double referenceY) {
        // Example: referenceY 64.05 gives baseY 64, so candidate feet heights are 65, 64, 63 and
        // 62, in that order.
        int baseY = class_3532.method_15357(referenceY);
        // Checks one block up, then the same level, then drops of up to two blocks.
        for (int dy = 1; dy >= -2; dy--) {
            class_2338 feet = class_2338.method_49637(target.field_1352, baseY + dy, target.field_1350);
            // A feet position qualifies when isEmpty is true for it and false for its method_10074
            // neighbour. The first match wins, so stepping up is preferred over staying level.
            if (isEmpty(level, feet) && !isEmpty(level, feet.method_10074())) {
                // Sits 0.05 above the qualifying feet height, e.g. 65.05 for feet at 65.
                return new class_243(target.field_1352, feet.method_10264() + 0.05D, target.field_1350);
            }
        }
        // With no match (a drop deeper than two or a rise higher than one), the unchanged target
        // is returned, so the nail keeps moving at the previous height.
        return target;
    }

    private static boolean isEmpty(class_1937 level, class_2338 pos) {
        // Emptiness comes from the block state's method_26220 shape via method_1110, not from the
        // block's type.
        return level.method_8320(pos).method_26220(level, pos).method_1110();
    }

    /**
     * Spawns a short-lived path panel at the edge of the block the nail just crossed into.
     */
    private void spawnPathBlockVisual(TuskAct4Entity attacker, class_243 previous, class_243 position) {
        // Panels are only spawned when method_8608 is false, matching the other spawns.
        if (attacker.method_37908().method_8608()) {
            return;
        }
        TuskAct4VisualEntity.spawnAt(
                attacker.method_37908(), blockEdgePosition(previous, position, direction),
                TuskAct4VisualEntity.Kind.TUSK_PATH,
                TuskAct4VisualEntity.Animation.SPATIAL_NAIL_BLOCK, 12, rushYaw);
    }

    /**
     * The edge of the block the nail just crossed into, at the current height.
     */
    private static class_243 blockEdgePosition(class_243 previous, class_243 position, class_243 dir) {
        double x;
        double z;
        // The dominant axis of the heading chooses which coordinate snaps to a block boundary; the
        // other coordinate comes from the current position.
        if (Math.abs(dir.field_1352) >= Math.abs(dir.field_1350)) {
            // Rounds to the boundary crossed: heading +x from 10.8 to 11.3 gives floor(11.3) = 11,
            // and heading -x from 11.3 to 10.8 gives ceil(10.8) = 11.
            x = dir.field_1352 >= 0.0D ? Math.floor(Math.max(previous.field_1352, position.field_1352)) : Math.ceil(Math.min(previous.field_1352, position.field_1352));
            z = position.field_1350;
        } else {
            x = position.field_1352;
            z = dir.field_1350 >= 0.0D ? Math.floor(Math.max(previous.field_1350, position.field_1350)) : Math.ceil(Math.min(previous.field_1350, position.field_1350));
        }
        return new class_243(x, position.field_1351, z);
    }

    private void processPendingHits(TuskAct4Entity attacker, int elapsed) {
        // A class_3218 level is required because targets are looked up by id through method_8469.
        if (attacker.method_37908().method_8608() || !(attacker.method_37908() instanceof class_3218 serverLevel)) {
            return;
        }
        Iterator<PendingHit> iterator = pendingHits.iterator();
        while (iterator.hasNext()) {
            PendingHit pendingHit = iterator.next();
            // Entries not yet due stay in the list for a later tick.
            if (elapsed < pendingHit.dueTick()) {
                continue;
            }
            class_1297 entity = serverLevel.method_8469(pendingHit.entityId());
            // A missing target, or one failing method_5805, is skipped but still removed below, so
            // each queued hit is tried exactly once.
            if (entity instanceof class_1309 target && target.method_5805()) {
                spawnHitVisual(attacker, target, elapsed);
                attacker.method_37908().method_8396(
                        null,
                        target.method_24515(),
                        TuskAct4AddonRegistry.TUSK_ACT_4_SPATIAL_NAIL_HIT.get(),
                        class_3419.field_15248,
                        0.85F,
                        1.0F);
                // Knockback is the heading scaled by getKnockback, so targets are pushed along the
                // rush direction wherever they stood relative to the nail.
                processTarget(attacker, target, direction.method_1021(getKnockback()), attacker.getDamageSource());
            }
            iterator.remove();
        }
    }

    private boolean canHit(TuskAct4Entity attacker, class_1309 target) {
        // Excludes the user, the attacker itself, and any StandEntity, JAttackEntity or class_1496
        // instance.
        return target.method_5805()
                && target != attacker.getUser()
                && target != attacker
                && !(target instanceof StandEntity)
                && !(target instanceof JAttackEntity)
                && !(target instanceof class_1496);
    }

    private void spawnHitVisual(TuskAct4Entity attacker, class_1309 target, int elapsed) {
        // 0.75 blocks back along the heading from the target, so the visual appears on the side
        // the nail came from.
        class_243 showPos = target.method_19538().method_1020(direction.method_1021(0.75D));
        // A separate TuskAct4Entity used only for display: it takes the attacker's skin, is given
        // a zero velocity and is locked to rushYaw.
        TuskAct4Entity visual = new TuskAct4Entity(attacker.method_37908());
        visual.method_5977(true);
        visual.method_5875(true);
        visual.method_5803(true);
        visual.method_5684(true);
        visual.setPlaySummonSound(false);
        visual.setSkin(attacker.getSkin());
        visual.setFree(true);
        visual.setFreePos(showPos.method_46409());
        visual.method_18799(class_243.field_1353);
        visual.lockAnimationRotation(rushYaw);
        forceLockedRotation(visual, showPos, rushYaw);
        // It is also tracked below with an expireTick of elapsed + 10, at which point
        // discardExpiredHitVisuals removes it.
        visual.setMoveStun(HIT_VISIBLE_TICKS);
        visual.resetAlphaOverride();
        visual.setState(TuskAct4Entity.State.WORMHOLE_RUSH_HIT);
        attacker.method_37908().method_8649(visual);
        // Wormhole and punch visuals attached to the visual Stand.
        TuskAct4VisualEntity.spawn(
                attacker.method_37908(), visual, TuskAct4VisualEntity.Kind.WORMHOLE,
                TuskAct4VisualEntity.Animation.WORMHOLE_RUSH_HIT, HIT_VISIBLE_TICKS, rushYaw);
        TuskAct4VisualEntity.spawn(
                attacker.method_37908(), visual, TuskAct4VisualEntity.Kind.WORMHOLE_PUNCH,
                TuskAct4VisualEntity.Animation.WORMHOLE_RUSH_HIT, HIT_VISIBLE_TICKS, rushYaw);
        // Tracking here lets discardExpiredHitVisuals and cleanup remove the visual; the two
        // panels above are attached to it with a 10-tick lifetime of their own.
        hitVisuals.add(new HitVisual(visual, elapsed + HIT_VISIBLE_TICKS));
    }

    private static class_243 horizontalLook(class_1309 user) {
        class_243 look = user.method_5720();
        class_243 direction = new class_243(look.field_1352, 0.0D, look.field_1350);
        // When the look vector is nearly vertical its flattened form is almost zero, so the
        // heading falls back to the yaw: a yaw of 90 gives (-1, 0, 0).
        if (direction.method_1027() < 1.0E-6D) {
            double yaw = Math.toRadians(user.method_36454());
            direction = new class_243(-Math.sin(yaw), 0.0D, Math.cos(yaw));
        }
        return direction.method_1029();
    }

    private static float yawFromDirection(class_243 direction) {
        // Inverse of the fallback above: (-1, 0, 0) gives atan2(1, 0) = 90 degrees, and (0, 0, 1)
        // gives 0.
        return (float) Math.toDegrees(Math.atan2(-direction.field_1352, direction.field_1350));
    }

    /**
     * Reapplied on each travel tick so the Stand follows the nail with a fixed heading and zero
     * pitch.
     */
    private void keepRushPose(TuskAct4Entity attacker) {
        attacker.setFree(true);
        attacker.setFreePos(nailPos.method_46409());
        forceLockedRotation(attacker, nailPos, rushYaw);
    }

    private static void forceLockedRotation(TuskAct4Entity stand, class_243 position, float yaw) {
        // Position and rotation are set directly, then the animation rotation is locked and
        // enforced so animation cannot turn the Stand away from the yaw.
        stand.method_5808(position.field_1352, position.field_1351, position.field_1350, yaw, LOCKED_PITCH);
        stand.lockAnimationRotation(yaw);
        stand.enforceCurrentAnimationRotation();
    }

    /**
     * Used both for the failed spin check and for the normal end; it zeroes moveStun and sets the
     * current move to null.
     */
    private void finish(TuskAct4Entity attacker) {
        cleanup(attacker);
        attacker.setState(TuskAct4Entity.State.IDLE);
        attacker.setMoveStun(0);
        attacker.setCurrentMove(null);
    }

    /**
     * Each removal is guarded by null or method_5805 checks and is followed by nulling or
     * clearing, so a second call finds nothing left to remove.
     */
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

    /**
     * dueTick is measured in the same elapsed ticks as activeTick.
     */
    private record PendingHit(int entityId, int dueTick) {
    }

    private void discardExpiredHitVisuals(int elapsed) {
        Iterator<HitVisual> iterator = hitVisuals.iterator();
        while (iterator.hasNext()) {
            HitVisual visual = iterator.next();
            // Also drops visuals that already fail method_5805, calling method_31472 on them as
            // well.
            if (elapsed >= visual.expireTick() || !visual.entity().method_5805()) {
                visual.entity().method_31472();
                iterator.remove();
            }
        }
    }

    /**
     * Unlike discardExpiredHitVisuals, removes every tracked visual regardless of expireTick.
     */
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
        public static final Type INSTANCE = new Type();

        @Override
        @NonNull
        protected App<RecordCodecBuilder.Mu<TuskAct4WormholeRushAttack>, TuskAct4WormholeRushAttack> buildCodec(RecordCodecBuilder.Instance<TuskAct4WormholeRushAttack> instance) {
            // Builds the codec from the default attack fields and the nine-argument constructor,
            // so no move-specific fields are serialized.
            return attackDefault(instance, TuskAct4WormholeRushAttack::new);
        }
    }
}
