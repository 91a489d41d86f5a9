/*
 * Runs a ranged move in which the stand's user fires a nail and then travels through a wormhole to
 * where it struck. In onInitiate, when the level's method_8608 check is false, a nail shot is
 * spent and a visual nail is spawned. Each activeTick then either advances the nail along a fixed
 * line or, once impactTick is set, drives the passage. The first block or entity the nail's swept
 * segment meets triggers beginPassage, which overrides two of the user's flags, stuns an entity
 * target and opens the entry wormhole. updatePassage sinks the user at the entry, opens the exit
 * wormhole once, and raises the user at a landing spot from findSafeLanding, while finish and
 * onCancel both go through cleanup to restore the flags and drop the visual entities.
 */
package net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Comparator;
import java.util.Optional;
import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.JCraft;
import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft.api.registry.JParticleTypeRegistry;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.common.attack.core.itfs.AttackRotationOffsetOverride;
import net.dalmelin.jcraft.common.entity.projectile.JAttackEntity;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft_additions.common.entity.projectile.NailProjectile;
import net.dalmelin.jcraft_additions.registry.JCraftAdditionsRegistry;
import net.dalmelin.jcraft_tusk_act4.common.entity.TuskAct4VisualEntity;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskSpinRequirement;
import net.minecraft.class_1309;
import net.minecraft.class_1496;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public final class TuskAct4GoldenPassageMove extends AbstractMove<TuskAct4GoldenPassageMove, TuskAct4Entity> implements AttackRotationOffsetOverride {
    public static final int SEQUENCE_DURATION = 70;

    /**
     * With SPEED_PER_TICK of 2, the nail reaches at most 25 × 2 = 50 units from nailStart before
     * travel gives up and the move finishes.
     */
    private static final int MAX_TRAVEL_TICKS = 25;
    /**
     * Passage timing: the sink covers passage ticks 0 to 10, the emerge the next 10, and finish
     * comes 5 ticks later, so a passage lasts 25 ticks after impact.
     */
    private static final int SINK_TICKS = 10;
    private static final int EMERGE_TICKS = 10;
    private static final int FINISH_GRACE_TICKS = 5;
    private static final int ENTITY_STUN_TICKS = 20;
    private static final int WORMHOLE_LIFETIME_TICKS = 46;

    private static final double SPEED_PER_TICK = 2.0;
    /**
     * Depth the user sinks below entryPos, and the depth they start at below landingPos when
     * emerging.
     */
    private static final double SINK_DISTANCE = 2.0;
    /**
     * Padding around the swept box, so entities just beside the nail's line are still found.
     */
    private static final double ENTITY_HITBOX_INFLATE = 0.4;

    /**
     * Per-run state, set in onInitiate and beginPassage and read by the tick methods; nailPos is
     * always nailStart plus a whole number of direction steps.
     */
    private class_243 direction = class_243.field_1353;
    private class_243 nailStart = class_243.field_1353;
    private class_243 nailPos = class_243.field_1353;
    private class_243 entryPos = class_243.field_1353;
    private class_243 landingPos = class_243.field_1353;

    private NailProjectile visualNail;
    private TuskAct4VisualEntity entryWormhole;
    private TuskAct4VisualEntity exitWormhole;

    private float launchYaw;
    /**
     * -1 means the nail is still travelling; otherwise it holds the elapsed tick of impact, which
     * selects the passage branch in activeTick and anchors passage timing.
     */
    private int impactTick = -1;
    private boolean teleported;

    /**
     * Each Captured flag records that its Before value was read, so cleanup restores a flag only
     * if beginPassage overwrote it.
     */
    private boolean userNoPhysicsCaptured;
    private boolean userNoPhysicsBefore;
    private boolean userInvulnerableCaptured;
    private boolean userInvulnerableBefore;

    public TuskAct4GoldenPassageMove(int cooldown, int windup, int duration, float moveDistance) {
        super(cooldown, windup, duration, moveDistance);
        this.ranged = true;
    }

    @Override
    public @NonNull MoveType<TuskAct4GoldenPassageMove> getMoveType() {
        return TuskAct4AddonRegistry.TUSK_ACT_4_GOLDEN_PASSAGE_MOVE.get().cast();
    }

    @Override
    public boolean conditionsMet(TuskAct4Entity attacker) {
        // Needs at least one nail shot and TuskSpinRequirement.canShootNails for the user;
        // onInitiate checks the spin again and spends the shot.
        return super.conditionsMet(attacker)
                && attacker.getNailShots() > 0
                && TuskSpinRequirement.canShootNails(attacker.getUser());
    }

    @Override
    public void onInitiate(TuskAct4Entity attacker) {
        super.onInitiate(attacker);

        class_1309 user = attacker.getUserOrThrow();
        // A failed spin check ends the move at once, before any state or entity is set up.
        if (!TuskSpinRequirement.requireSpin(user)) {
            finish(attacker);
            return;
        }

        direction = user.method_5720().method_1029();
        // Falls back to the yaw-based horizontalLook when the look vector's squared length is
        // under 1e-6.
        if (direction.method_1027() < 1.0E-6) {
            direction = horizontalLook(user);
        }
        // launchYaw orients both wormholes and comes from the horizontal part of direction; for
        // example, a horizontal direction of (-1, 0, 0) gives 90 degrees.
        launchYaw = yawFromDirection(horizontalDirection(direction, user));
        nailStart = user.method_33571().method_1023(0.0, 0.15, 0.0);
        nailPos = nailStart;
        entryPos = user.method_19538();
        landingPos = class_243.field_1353;

        // Every per-run field is reset here, so nothing from an earlier run of this instance
        // carries over.
        visualNail = null;
        entryWormhole = null;
        exitWormhole = null;
        impactTick = -1;
        teleported = false;
        userNoPhysicsCaptured = false;
        userNoPhysicsBefore = false;
        userInvulnerableCaptured = false;
        userInvulnerableBefore = false;

        if (!attacker.method_37908().method_8608()) {
            // The shot is spent before any sound or nail appears, and a failed consume ends the
            // move.
            if (!attacker.consumeNailShot()) {
                finish(attacker);
                return;
            }
            JUtils.playAnimIfUnoccupied(user, "tsk.nls");
            attacker.method_37908().method_8396(
                    null,
                    user.method_24515(),
                    TuskAct4AddonRegistry.TUSK_ACT_4_GOLDEN_PASSAGE.get(),
                    class_3419.field_15248,
                    0.85F,
                    1.0F
            );

            visualNail = NailProjectile.wormholeRushVisual(attacker.method_37908(), user, 31);
            visualNail.method_33574(nailPos);
            // The nail gets the same per-tick step that travelNail uses, so its own motion agrees
            // with the computed path.
            visualNail.method_18799(direction.method_1021(SPEED_PER_TICK));
            attacker.method_37908().method_8649(visualNail);
            visualNail.spawnLaunchEffects();
        }
    }

    @Override
    public void activeTick(TuskAct4Entity attacker, int moveStun) {
        // elapsed counts up from 0 as moveStun counts down from getDuration(); for example, a
        // duration of 70 with moveStun at 70 gives 0.
        int elapsed = getDuration() - moveStun;

        if (impactTick < 0) {
            travelNail(attacker, elapsed);
        } else {
            updatePassage(attacker, elapsed);
        }

        // Hard stop on the last tick, whatever phase the move is in.
        if (elapsed >= getDuration() - 1) {
            finish(attacker);
        }
    }

    /**
     * All effects are driven from activeTick: shouldPerform is false on every tick, and perform
     * hits nothing.
     */
    @Override
    public boolean shouldPerform(TuskAct4Entity attacker, int moveStun) {
        return false;
    }

    @Override
    public @NonNull Set<class_1309> perform(TuskAct4Entity attacker, class_1309 user) {
        return Set.of();
    }

    @Override
    public float getAttackRotationOffset(StandEntity<?, ?> attacker) {
        return 0.0F;
    }

    @Override
    public void onCancel(TuskAct4Entity attacker) {
        // Restores the user and removes visual entities before the base cancel logic runs.
        cleanup(attacker);
        super.onCancel(attacker);
    }

    @Override
    protected @NonNull TuskAct4GoldenPassageMove getThis() {
        return this;
    }

    @Override
    public @NonNull TuskAct4GoldenPassageMove copy() {
        // The copy has the same timing parameters, while its per-run fields start at their
        // defaults.
        return copyExtras(new TuskAct4GoldenPassageMove(getCooldown(), getWindup(), getDuration(), getMoveDistance()));
    }

    private void travelNail(TuskAct4Entity attacker, int elapsed) {
        // Travel and hit tests run only when method_8608 is false; otherwise the nail is not
        // advanced.
        if (attacker.method_37908().method_8608()) {
            return;
        }
        // Reaching 25 ticks without a hit ends the move with no passage.
        if (elapsed >= MAX_TRAVEL_TICKS) {
            finish(attacker);
            return;
        }

        class_243 previous = nailPos;
        // The position is recomputed from nailStart rather than added to, so elapsed 0 gives
        // nailStart + direction × 2 and elapsed 24 gives + direction × 50; previous is kept so
        // that findImpact sweeps the gap between the two positions.
        class_243 next = nailStart.method_1019(direction.method_1021(SPEED_PER_TICK * (elapsed + 1)));
        nailPos = next;

        if (visualNail != null && visualNail.method_5805()) {
            // The visual nail is snapped to the computed point each tick, so it never drifts from
            // the line being hit-tested.
            visualNail.method_33574(nailPos);
            visualNail.method_18799(direction.method_1021(SPEED_PER_TICK));
            visualNail.field_6037 = true;
        }

        Impact impact = findImpact(attacker, previous, next);
        if (impact != null) {
            beginPassage(attacker, impact, elapsed);
        }
    }

    // Nearest hit along the segment; an entity wins if it is no farther than the block hit
    private Impact findImpact(TuskAct4Entity attacker, class_243 previous, class_243 next) {
        class_1937 level = attacker.method_37908();
        // The block ray runs from previous to next and passes the user in as the entity for the
        // context.
        class_3965 blockHit = level.method_17742(new class_3959(
                previous,
                next,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                attacker.getUserOrThrow()
        ));
        boolean hasBlockHit = blockHit.method_17783() != class_239.class_240.field_1333;
        // With no block hit the block distance is Double.MAX_VALUE, so any candidate entity wins.
        double blockDistance = hasBlockHit ? previous.method_1022(blockHit.method_17784()) : Double.MAX_VALUE;

        // Candidates come from the segment's box grown by 0.4 and filtered by canHit, and they are
        // ranked by where their point, raised half of method_17682 above their position, projects
        // onto the segment.
        Optional<class_1309> entityHit = level.method_8390(
                        class_1309.class,
                        new class_238(previous, next).method_1014(ENTITY_HITBOX_INFLATE),
                        entity -> canHit(attacker, entity)
                ).stream()
                .min(Comparator.comparingDouble(entity -> distanceAlongSegment(
                        previous,
                        next,
                        entity.method_19538().method_1031(0.0, entity.method_17682() * 0.5, 0.0)
                )));

        if (entityHit.isPresent()) {
            class_1309 target = entityHit.get();
            double entityDistance = distanceAlongSegment(
                    previous,
                    next,
                    target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0)
            );
            // On equal distances the entity wins, and its impact position is its own position, not
            // the raised point used for ranking.
            if (entityDistance <= blockDistance) {
                return new Impact(target.method_19538(), target);
            }
        }

        // null means nothing was hit this tick, and travel continues. A block hit point lies on the
        // struck face, so it is moved out from the face by half the user's width: the landing search
        // then scans the open column in front of the face, and the user lands clear of it.
        return hasBlockHit ? new Impact(blockHit.method_17784().method_1019(class_243.method_24954(blockHit.method_17780().method_10163())
                .method_1021(attacker.getUserOrThrow().method_17681() * 0.5)), null) : null;
    }

    private void beginPassage(TuskAct4Entity attacker, Impact impact, int elapsed) {
        // Storing the tick switches activeTick to updatePassage from the next tick on.
        impactTick = elapsed;
        class_1309 user = attacker.getUserOrThrow();
        // entryPos is read again at impact, so the sink starts where the user stands now and not
        // where they launched.
        entryPos = user.method_19538();
        landingPos = findSafeLanding(attacker.method_37908(), impact.position());

        user.method_5848();
        // Each original value is read before it is overwritten, so that cleanup can put it back.
        userNoPhysicsBefore = user.field_5960;
        userNoPhysicsCaptured = true;
        userInvulnerableBefore = user.method_5655();
        userInvulnerableCaptured = true;
        user.field_5960 = true;
        user.method_5684(true);
        user.method_18799(class_243.field_1353);
        user.field_6017 = 0.0F;
        user.field_6037 = true;

        if (visualNail != null && visualNail.method_5805()) {
            visualNail.method_31472();
        }
        visualNail = null;

        spawnImpactEffects(attacker.method_37908(), impact.position());

        // The entry wormhole sits 0.02 above entryPos and lives 46 ticks, longer than the 25-tick
        // passage.
        entryWormhole = TuskAct4VisualEntity.spawnAt(
                attacker.method_37908(),
                wormholePos(entryPos),
                TuskAct4VisualEntity.Kind.WORMHOLE,
                TuskAct4VisualEntity.Animation.WORMHOLE_CHARGE_TELEPORT,
                WORMHOLE_LIFETIME_TICKS,
                launchYaw
        );

        // An entity target has its moves cancelled, is stunned for 20 ticks and has its motion
        // zeroed; a block impact has no target.
        if (impact.target() != null) {
            class_1309 target = impact.target();
            JUtils.cancelMoves(target);
            JCraft.stun(target, ENTITY_STUN_TICKS, 0);
            target.method_18799(class_243.field_1353);
            target.field_6037 = true;
        }
    }

    private void updatePassage(TuskAct4Entity attacker, int elapsed) {
        // Skips when method_8608 is true or the attacker has no user.
        if (attacker.method_37908().method_8608() || !attacker.hasUser()) {
            return;
        }

        class_1309 user = attacker.getUserOrThrow();
        // The overrides are applied again on every tick, so they stay in force for the whole
        // passage.
        user.field_5960 = true;
        user.method_5684(true);
        user.method_18799(class_243.field_1353);
        user.field_6017 = 0.0F;

        // Sink below the entry point first, then rise out at the landing point
        int passageTick = elapsed - impactTick;
        if (passageTick <= SINK_TICKS) {
            // For example, passageTick 5 gives a progress of 0.5 and a position 1.0 below
            // entryPos, and at 10 the user is 2.0 below it.
            double progress = class_3532.method_15350(passageTick / (double) SINK_TICKS, 0.0, 1.0);
            moveUser(user, entryPos.method_1023(0.0, SINK_DISTANCE * progress, 0.0));
            return;
        }

        // teleported makes the exit wormhole spawn only once, on the first tick after the sink.
        if (!teleported) {
            teleported = true;
            exitWormhole = TuskAct4VisualEntity.spawnAt(
                    attacker.method_37908(),
                    wormholePos(landingPos),
                    TuskAct4VisualEntity.Kind.WORMHOLE,
                    TuskAct4VisualEntity.Animation.WORMHOLE_CHARGE_TELEPORT,
                    WORMHOLE_LIFETIME_TICKS,
                    launchYaw
            );
        }

        int emergeTick = passageTick - SINK_TICKS;
        // The emerge mirrors the sink: emergeTick 1 puts the user 1.8 below landingPos, and from
        // emergeTick 10 on they sit at landingPos.
        double progress = class_3532.method_15350(emergeTick / (double) EMERGE_TICKS, 0.0, 1.0);
        moveUser(user, landingPos.method_1023(0.0, SINK_DISTANCE * (1.0 - progress), 0.0));

        // finish comes at emergeTick 15, which is passageTick 25; if the move's duration runs out
        // first, activeTick finishes it instead.
        if (emergeTick >= EMERGE_TICKS + FINISH_GRACE_TICKS) {
            finish(attacker);
        }
    }

    private void moveUser(class_1309 user, class_243 position) {
        // Sets the position directly and zeroes motion and field_6017 at every step, so nothing
        // builds up between steps.
        user.method_5859(position.field_1352, position.field_1351, position.field_1350);
        user.method_18799(class_243.field_1353);
        user.field_6017 = 0.0F;
        user.field_6037 = true;
    }

    /**
     * Ends the move from any phase: cleanup runs first, and then the stand returns to IDLE with no
     * move stun and no current move.
     */
    private void finish(TuskAct4Entity attacker) {
        cleanup(attacker);
        attacker.setState(TuskAct4Entity.State.IDLE);
        attacker.setMoveStun(0);
        attacker.setCurrentMove(null);
    }

    /**
     * Safe to call in any phase: every removal is guarded by null and method_5805 checks, and the
     * restores depend on the Captured flags.
     */
    private void cleanup(TuskAct4Entity attacker) {
        if (attacker.hasUser()) {
            class_1309 user = attacker.getUserOrThrow();
            if (userNoPhysicsCaptured) {
                user.field_5960 = userNoPhysicsBefore;
            }
            if (userInvulnerableCaptured) {
                user.method_5684(userInvulnerableBefore);
            }
            user.method_18799(class_243.field_1353);
            user.field_6017 = 0.0F;
            user.field_6037 = true;
        }

        attacker.resetFreePositionToUser();
        if (visualNail != null && visualNail.method_5805()) {
            visualNail.method_31472();
        }
        if (entryWormhole != null && entryWormhole.method_5805()) {
            entryWormhole.method_31472();
        }
        if (exitWormhole != null && exitWormhole.method_5805()) {
            exitWormhole.method_31472();
        }

        // Fields are cleared so that a later run of this instance starts fresh.
        visualNail = null;
        entryWormhole = null;
        exitWormhole = null;
        impactTick = -1;
        teleported = false;
        userNoPhysicsCaptured = false;
        userNoPhysicsBefore = false;
        userInvulnerableCaptured = false;
        userInvulnerableBefore = false;
    }

    /**
     * Excludes the stand, its user, any StandEntity, JAttackEntity or class_1496 instance, and
     * targets that fail method_5805 or pass method_7325.
     */
    private boolean canHit(TuskAct4Entity attacker, class_1309 target) {
        return target.method_5805()
                && !target.method_7325()
                && target != attacker
                && target != attacker.getUser()
                && !(target instanceof StandEntity<?, ?>)
                && !(target instanceof JAttackEntity)
                && !(target instanceof class_1496);
    }

    // Searches a short vertical range around the impact for a spot with two free blocks over solid ground
    private static class_243 findSafeLanding(class_1937 level, class_243 impact) {
        // Floors the impact to a block position; for example, an impact y of 64.7 scans feet
        // heights 61 up through 70 and takes the first match, so lower spots win.
        int x = class_3532.method_15357(impact.field_1352);
        int z = class_3532.method_15357(impact.field_1350);
        int y = class_3532.method_15357(impact.field_1351);
        class_2338 base = new class_2338(x, y, z);

        for (int dy = -3; dy <= 6; dy++) {
            class_2338 feet = base.method_10069(0, dy, 0);
            if (canStandAt(level, feet)) {
                // x and z keep the unfloored impact coordinates, and only y snaps to the feet
                // block.
                return new class_243(impact.field_1352, feet.method_10264(), impact.field_1350);
            }
        }
        // When none of the ten heights fits, the raw impact point is used.
        return impact;
    }

    private static boolean canStandAt(class_1937 level, class_2338 feet) {
        // The feet block and the block above it must pass isEmpty, and the block below must fail
        // it.
        return isEmpty(level, feet)
                && isEmpty(level, feet.method_10084())
                && !isEmpty(level, feet.method_10074());
    }

    private static boolean isEmpty(class_1937 level, class_2338 pos) {
        return level.method_8320(pos).method_26220(level, pos).method_1110();
    }

    private static class_243 wormholePos(class_243 pos) {
        return new class_243(pos.field_1352, pos.field_1351 + 0.02, pos.field_1350);
    }

    private static void spawnImpactEffects(class_1937 level, class_243 position) {
        // Returns at once unless the level is a class_3218.
        if (!(level instanceof class_3218 serverLevel)) {
            return;
        }

        serverLevel.method_14199(
                JCraftAdditionsRegistry.NAIL_TRAIL.get(),
                position.field_1352,
                position.field_1351,
                position.field_1350,
                12,
                0.12,
                0.12,
                0.12,
                0.03
        );
        serverLevel.method_14199(
                JParticleTypeRegistry.STUN_PIERCE.get(),
                position.field_1352,
                position.field_1351,
                position.field_1350,
                1,
                0.0,
                0.0,
                0.0,
                0.0
        );
        serverLevel.method_14199(
                class_2398.field_11205,
                position.field_1352,
                position.field_1351,
                position.field_1350,
                8,
                0.08,
                0.08,
                0.08,
                0.02
        );
        level.method_8396(null, class_2338.method_49638(position), class_3417.field_15151, class_3419.field_15248, 0.8F, 1.2F);
    }

    // Distance from start to the point's projection onto the segment, clamped to the segment
    private static double distanceAlongSegment(class_243 start, class_243 end, class_243 point) {
        // For example, a segment 2 long along x with the point 1.5 along it gives t of 0.75 and a
        // result of 1.5; points before the start or past the end clamp to 0 or 2, and a segment
        // with a squared length under 1e-6 gives 0.
        class_243 segment = end.method_1020(start);
        double lengthSqr = segment.method_1027();
        if (lengthSqr < 1.0E-6) {
            return 0.0;
        }
        double t = class_3532.method_15350(point.method_1020(start).method_1026(segment) / lengthSqr, 0.0, 1.0);
        return segment.method_1033() * t;
    }

    private static class_243 horizontalDirection(class_243 direction, class_1309 user) {
        // Drops the vertical part and falls back to horizontalLook when almost nothing is left, as
        // for a direction of (0, 1, 0).
        class_243 horizontal = new class_243(direction.field_1352, 0.0, direction.field_1350);
        if (horizontal.method_1027() < 1.0E-6) {
            horizontal = horizontalLook(user);
        }
        return horizontal.method_1029();
    }

    private static class_243 horizontalLook(class_1309 user) {
        double yaw = Math.toRadians(user.method_36454());
        // yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0); yawFromDirection maps these back to
        // the same angles.
        return new class_243(-Math.sin(yaw), 0.0, Math.cos(yaw)).method_1029();
    }

    private static float yawFromDirection(class_243 direction) {
        return (float) Math.toDegrees(Math.atan2(-direction.field_1352, direction.field_1350));
    }

    /**
     * target is null for block impacts.
     */
    private record Impact(class_243 position, class_1309 target) {}

    public static class Type extends AbstractMove.Type<TuskAct4GoldenPassageMove> {
        public static final Type INSTANCE = new Type();

        @Override
        protected @NonNull App<RecordCodecBuilder.Mu<TuskAct4GoldenPassageMove>, TuskAct4GoldenPassageMove> buildCodec(RecordCodecBuilder.Instance<TuskAct4GoldenPassageMove> instance) {
            // The codec builds the move from the base fields only, through the four-argument
            // constructor.
            return baseDefault(instance, TuskAct4GoldenPassageMove::new);
        }
    }
}
