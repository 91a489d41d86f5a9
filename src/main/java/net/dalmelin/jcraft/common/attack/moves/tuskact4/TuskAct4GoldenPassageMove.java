/*
 * Runs a two-stage ranged move for a Tusk Act 4 stand: a nail flies along the user's look
 * direction, and where it first strikes an entity or block the user sinks through an entry
 * wormhole and rises from an exit wormhole at a standable spot near the impact. onInitiate resets
 * the per-use fields and, on the server, spends a nail shot and spawns the visual nail. activeTick
 * then drives travelNail until an impact is found, after which beginPassage and updatePassage move
 * the user. The two user flags changed during the passage are captured first, so cleanup, reached
 * through finish or onCancel, can restore them and discard the spawned visual entities.
 */
package net.dalmelin.jcraft.common.attack.moves.tuskact4;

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
import net.dalmelin.jcraft.common.entity.TuskAct4VisualEntity;
import net.dalmelin.jcraft.common.entity.projectile.JAttackEntity;
import net.dalmelin.jcraft.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft_additions.common.entity.projectile.NailProjectile;
import net.dalmelin.jcraft_additions.registry.JCraftAdditionsRegistry;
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
     * The nail moves on elapsed ticks 0 to 24; at 2.0 units per tick its farthest point is 50
     * units from nailStart before the move ends with no impact.
     */
    private static final int MAX_TRAVEL_TICKS = 25;
    private static final int SINK_TICKS = 10;
    private static final int EMERGE_TICKS = 10;
    private static final int FINISH_GRACE_TICKS = 5;
    /**
     * Stun length given to JCraft.stun for an entity struck by the nail.
     */
    private static final int ENTITY_STUN_TICKS = 20;
    private static final int WORMHOLE_LIFETIME_TICKS = 46;
    private static final double SPEED_PER_TICK = 2.0;
    private static final double SINK_DISTANCE = 2.0;
    /**
     * Grows the swept box by 0.4 on every side when searching for entities, so targets slightly
     * off the nail's line are still caught.
     */
    private static final double ENTITY_HITBOX_INFLATE = 0.4;

    /**
     * These fields carry one use of the move across calls, and onInitiate resets them at the start
     * of each use.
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
     * A value of -1 means no impact yet; activeTick uses it to choose between nail travel and the
     * passage.
     */
    private int impactTick = -1;
    /**
     * Set when the sink phase ends, so the exit wormhole is spawned only once.
     */
    private boolean teleported;

    /**
     * Each Captured flag tells whether the matching Before field holds a saved value, so cleanup
     * restores only what beginPassage actually changed.
     */
    private boolean userNoPhysicsCaptured;
    private boolean userNoPhysicsBefore;
    private boolean userInvulnerableCaptured;
    private boolean userInvulnerableBefore;

    public TuskAct4GoldenPassageMove(final int cooldown, final int windup, final int duration, final float moveDistance) {
        super(cooldown, windup, duration, moveDistance);
        ranged = true;
    }

    public @NonNull MoveType<TuskAct4GoldenPassageMove> getMoveType() {
        return TuskAct4AddonRegistry.TUSK_ACT_4_GOLDEN_PASSAGE_MOVE.get().cast();
    }

    @Override
    public boolean conditionsMet(final TuskAct4Entity attacker) {
        // Requires at least one stored nail shot and the user passing the spin check for shooting
        // nails.
        return super.conditionsMet(attacker)
                && attacker.getNailShots() > 0
                && TuskSpinRequirement.canShootNails(attacker.getUser());
    }

    @Override
    public void onInitiate(final TuskAct4Entity attacker) {
        super.onInitiate(attacker);
        final class_1309 user = attacker.getUserOrThrow();
        // If the spin check fails, the move ends at once, before any per-use field is reset.
        if (!TuskSpinRequirement.requireSpin(user)) {
            finish(attacker);
            return;
        }
        // A near-zero look vector, with squared length under 1.0E-6, falls back to the yaw-based
        // horizontal direction.
        direction = user.method_5720().method_1029();
        if (direction.method_1027() < 1.0E-6) {
            direction = horizontalLook(user);
        }
        // The yaw comes from the flattened direction, so both wormholes face the launch heading
        // even when the shot is aimed steeply up or down.
        launchYaw = yawFromDirection(horizontalDirection(direction, user));
        // The nail starts 0.15 lower than the point from method_33571, and nailPos begins there so
        // the first travel step measures from it.
        nailStart = user.method_33571().method_1023(0.0, 0.15, 0.0);
        nailPos = nailStart;
        entryPos = user.method_19538();
        landingPos = class_243.field_1353;
        visualNail = null;
        entryWormhole = null;
        exitWormhole = null;
        impactTick = -1;
        teleported = false;
        userNoPhysicsCaptured = false;
        userNoPhysicsBefore = false;
        userInvulnerableCaptured = false;
        userInvulnerableBefore = false;

        // Clients stop after the reset. Consuming the shot, the sound and the visual nail happen
        // only on the server, and the later phases also return early on the client.
        if (attacker.method_37908().method_8608()) {
            return;
        }

        // If no shot can be consumed, the move ends without spawning anything.
        if (!attacker.consumeNailShot()) {
            finish(attacker);
            return;
        }
        JUtils.playAnimIfUnoccupied(user, "tsk.nls");
        attacker.method_37908().method_8396(null, user.method_24515(), TuskAct4AddonRegistry.TUSK_ACT_4_GOLDEN_PASSAGE.get(), class_3419.field_15248, 0.85F, 1.0F);
        // travelNail sets this entity's position on each call to match the computed path.
        visualNail = NailProjectile.wormholeRushVisual(attacker.method_37908(), user, 31);
        visualNail.method_33574(nailPos);
        visualNail.method_18799(direction.method_1021(SPEED_PER_TICK));
        attacker.method_37908().method_8649(visualNail);
        visualNail.spawnLaunchEffects();
    }

    @Override
    public void activeTick(final TuskAct4Entity attacker, final int moveStun) {
        // elapsed rises as moveStun falls, and is 0 when moveStun equals the duration.
        final int elapsed = getDuration() - moveStun;

        if (impactTick < 0) {
            travelNail(attacker, elapsed);
        } else {
            updatePassage(attacker, elapsed);
        }

        // A hard stop on the last tick of the duration, whichever phase is still running.
        if (elapsed >= getDuration() - 1) {
            finish(attacker);
        }
    }

    @Override
    public boolean shouldPerform(final TuskAct4Entity attacker, final int moveStun) {
        // Returns false. The move's effect is applied from activeTick rather than through perform,
        // which returns an empty set.
        return false;
    }

    @Override
    public @NonNull Set<class_1309> perform(final TuskAct4Entity attacker, final class_1309 user) {
        return Set.of();
    }

    public float getAttackRotationOffset(final StandEntity<?, ?> attacker) {
        return 0;
    }

    @Override
    public void onCancel(final TuskAct4Entity attacker) {
        // cleanup runs before the base cancel, so captured user flags are restored and spawned
        // visuals removed.
        cleanup(attacker);
        super.onCancel(attacker);
    }

    @Override
    protected @NonNull TuskAct4GoldenPassageMove getThis() {
        return this;
    }

    @Override
    public @NonNull TuskAct4GoldenPassageMove copy() {
        return copyExtras(new TuskAct4GoldenPassageMove(getCooldown(), getWindup(), getDuration(), getMoveDistance()));
    }

    private void travelNail(final TuskAct4Entity attacker, final int elapsed) {
        if (attacker.method_37908().method_8608()) {
            return;
        }

        // If nothing is hit within 25 ticks, the move ends.
        if (elapsed >= MAX_TRAVEL_TICKS) {
            finish(attacker);
            return;
        }

        final class_243 previous = nailPos;
        // The position is computed from nailStart rather than added to the last one, so it cannot
        // drift. For example, elapsed 0 gives 2.0 units out and elapsed 3 gives 8.0.
        final class_243 next = nailStart.method_1019(direction.method_1021(SPEED_PER_TICK * (elapsed + 1)));
        nailPos = next;
        if (visualNail != null && visualNail.method_5805()) {
            visualNail.method_33574(nailPos);
            visualNail.method_18799(direction.method_1021(SPEED_PER_TICK));
            visualNail.field_6037 = true;
        }

        // The whole segment from the previous position to the new one is tested, so nothing
        // between steps is skipped.
        final Impact impact = findImpact(attacker, previous, next);
        if (impact != null) {
            beginPassage(attacker, impact, elapsed);
        }
    }

    // Returns the nearest entity or block struck between the two nail positions, or null if nothing was hit.
    private Impact findImpact(final TuskAct4Entity attacker, final class_243 previous, final class_243 next) {
        final class_1937 level = attacker.method_37908();
        final class_3965 blockHit = level.method_17742(new class_3959(
                previous,
                next,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                attacker.getUserOrThrow()
        ));
        final boolean hasBlockHit = blockHit.method_17783() != class_239.class_240.field_1333;
        // When the block ray reports no hit, blockDistance is Double.MAX_VALUE, so any entity
        // candidate wins the comparison below.
        final double blockDistance = hasBlockHit ? previous.method_1022(blockHit.method_17784()) : Double.MAX_VALUE;

        // Candidates are living entities in the segment's inflated box that pass canHit. The one
        // whose mid-height point projects nearest to previous along the segment is chosen.
        final Optional<class_1309> entityHit = level.method_8390(
                        class_1309.class,
                        new class_238(previous, next).method_1014(ENTITY_HITBOX_INFLATE),
                        target -> canHit(attacker, target)
                ).stream()
                .min(Comparator.comparingDouble(target -> distanceAlongSegment(
                        previous,
                        next,
                        target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0)
                )));

        if (entityHit.isPresent()) {
            final class_1309 target = entityHit.get();
            final double entityDistance = distanceAlongSegment(
                    previous,
                    next,
                    target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0)
            );
            // On equal distance the entity is preferred. The impact point is the entity's base
            // position, not the mid-height point used for ordering.
            if (entityDistance <= blockDistance) {
                return new Impact(target.method_19538(), target);
            }
        }

        // A block hit point lies on the struck face, so it is moved out from the face by half the
        // user's width: the landing search then scans the open column in front of the face, and the
        // user lands clear of it.
        return hasBlockHit ? new Impact(blockHit.method_17784().method_1019(class_243.method_24954(blockHit.method_17780().method_10163())
                .method_1021(attacker.getUserOrThrow().method_17681() * 0.5)), null) : null;
    }

    private void beginPassage(final TuskAct4Entity attacker, final Impact impact, final int elapsed) {
        // Setting impactTick switches activeTick to updatePassage from the next call on.
        impactTick = elapsed;
        final class_1309 user = attacker.getUserOrThrow();
        entryPos = user.method_19538();
        // The landing is chosen once here, so later block changes near the impact do not move it.
        landingPos = findSafeLanding(attacker.method_37908(), impact.position());

        user.method_5848();
        // Current values are saved before they are overwritten, so cleanup can put them back.
        userNoPhysicsBefore = user.field_5960;
        userNoPhysicsCaptured = true;
        userInvulnerableBefore = user.method_5655();
        userInvulnerableCaptured = true;
        user.field_5960 = true;
        user.method_5684(true);
        user.method_18799(class_243.field_1353);
        user.field_6017 = 0.0F;
        user.field_6037 = true;

        // The travelling visual nail is removed once the passage begins.
        if (visualNail != null && visualNail.method_5805()) {
            visualNail.method_31472();
        }
        visualNail = null;

        spawnImpactEffects(attacker.method_37908(), impact.position());
        entryWormhole = TuskAct4VisualEntity.spawnAt(attacker.method_37908(), wormholePos(entryPos), TuskAct4VisualEntity.Kind.WORMHOLE, TuskAct4VisualEntity.Animation.WORMHOLE_CHARGE_TELEPORT, WORMHOLE_LIFETIME_TICKS, launchYaw);

        // Only an entity impact affects a target; a block impact only decides the landing.
        if (impact.target() != null) {
            final class_1309 target = impact.target();
            JUtils.cancelMoves(target);
            JCraft.stun(target, ENTITY_STUN_TICKS, 0);
            target.method_18799(class_243.field_1353);
            target.field_6037 = true;
        }
    }

    private void updatePassage(final TuskAct4Entity attacker, final int elapsed) {
        if (attacker.method_37908().method_8608() || !attacker.hasUser()) {
            return;
        }

        final class_1309 user = attacker.getUserOrThrow();
        // These values are reapplied on every call rather than only in beginPassage, so they hold
        // for the whole passage.
        user.field_5960 = true;
        user.method_5684(true);
        user.method_18799(class_243.field_1353);
        user.field_6017 = 0.0F;

        // passageTick counts from the impact: up to 10 is the sink, 11 to 20 the emergence, and 25
        // ends the passage.
        final int passageTick = elapsed - impactTick;
        if (passageTick <= SINK_TICKS) {
            // Sink example: passageTick 5 gives progress 0.5 and places the user 1.0 below
            // entryPos; at 10 the user is 2.0 below.
            final double progress = class_3532.method_15350(passageTick / (double) SINK_TICKS, 0.0, 1.0);
            moveUser(user, entryPos.method_1023(0.0, SINK_DISTANCE * progress, 0.0));
            return;
        }

        // The exit wormhole appears on the first call after the sink, and teleported keeps it from
        // spawning again.
        if (!teleported) {
            teleported = true;
            exitWormhole = TuskAct4VisualEntity.spawnAt(attacker.method_37908(), wormholePos(landingPos), TuskAct4VisualEntity.Kind.WORMHOLE, TuskAct4VisualEntity.Animation.WORMHOLE_CHARGE_TELEPORT, WORMHOLE_LIFETIME_TICKS, launchYaw);
        }

        final int emergeTick = passageTick - SINK_TICKS;
        // Emerge example: emergeTick 1 gives progress 0.1, so the user sits 1.8 below landingPos;
        // from emergeTick 10 on, the clamp holds the user at landingPos.
        final double progress = class_3532.method_15350(emergeTick / (double) EMERGE_TICKS, 0.0, 1.0);
        moveUser(user, landingPos.method_1023(0.0, SINK_DISTANCE * (1.0 - progress), 0.0));

        // The user stays at landingPos for five more calls before finish, unless activeTick's
        // duration limit ends the move first.
        if (emergeTick >= EMERGE_TICKS + FINISH_GRACE_TICKS) {
            finish(attacker);
        }
    }

    private void moveUser(final class_1309 user, final class_243 position) {
        user.method_5859(position.field_1352, position.field_1351, position.field_1350);
        user.method_18799(class_243.field_1353);
        user.field_6017 = 0.0F;
        user.field_6037 = true;
    }

    /**
     * Shared end path for early exits and normal completion. It restores the user, then returns
     * the stand to IDLE with no move stun and no current move.
     */
    private void finish(final TuskAct4Entity attacker) {
        cleanup(attacker);
        attacker.setState(TuskAct4Entity.State.IDLE);
        attacker.setMoveStun(0);
        attacker.setCurrentMove(null);
    }

    private void cleanup(final TuskAct4Entity attacker) {
        if (attacker.hasUser()) {
            final class_1309 user = attacker.getUserOrThrow();
            // Only flags captured in beginPassage are restored, so a move that ended before impact
            // leaves them as they were.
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
        // Visuals are removed only if still alive. Every per-use field is then reset so a later
        // use starts from the initial values.
        if (visualNail != null && visualNail.method_5805()) {
            visualNail.method_31472();
        }
        if (entryWormhole != null && entryWormhole.method_5805()) {
            entryWormhole.method_31472();
        }
        if (exitWormhole != null && exitWormhole.method_5805()) {
            exitWormhole.method_31472();
        }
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
     * Excludes dead targets, targets failing method_7325, the stand and its user, and any stand,
     * JAttackEntity or class_1496 instance.
     */
    private boolean canHit(final TuskAct4Entity attacker, final class_1309 target) {
        return target.method_5805()
                && !target.method_7325()
                && target != attacker
                && target != attacker.getUser()
                && !((Object) target instanceof StandEntity<?, ?>)
                && !((Object) target instanceof JAttackEntity)
                && !(target instanceof class_1496);
    }

    /**
     * Looks for standing room in the block column under the impact point, keeping the impact's
     * exact x and z and snapping y to a block boundary.
     */
    private static class_243 findSafeLanding(final class_1937 level, final class_243 impact) {
        final int x = class_3532.method_15357(impact.field_1352);
        final int z = class_3532.method_15357(impact.field_1350);
        final int y = class_3532.method_15357(impact.field_1351);
        final class_2338 base = new class_2338(x, y, z);

        // Cells are scanned from 3 below to 6 above, lowest first. Example: impact y 64.7 gives
        // base y 64; if 63 is solid and 64 and 65 are empty, the landing y is 64.0.
        for (int dy = -3; dy <= 6; dy++) {
            final class_2338 feet = base.method_10069(0, dy, 0);
            if (canStandAt(level, feet)) {
                return new class_243(impact.field_1352, feet.method_10264(), impact.field_1350);
            }
        }
        // If no cell in the range fits, the unadjusted impact point is used.
        return impact;
    }

    private static boolean canStandAt(final class_1937 level, final class_2338 feet) {
        // A cell fits when it and the cell above are empty and the cell below is not.
        return isEmpty(level, feet) && isEmpty(level, feet.method_10084()) && !isEmpty(level, feet.method_10074());
    }

    private static boolean isEmpty(final class_1937 level, final class_2338 pos) {
        // A position counts as empty when the shape its block state gives for it is empty.
        return level.method_8320(pos).method_26220(level, pos).method_1110();
    }

    private static class_243 wormholePos(final class_243 pos) {
        // Lifts the wormhole 0.02 above the given point.
        return new class_243(pos.field_1352, pos.field_1351 + 0.02, pos.field_1350);
    }

    private static void spawnImpactEffects(final class_1937 level, final class_243 position) {
        // Particles and sound are produced only on a server level; on any other level the call
        // does nothing.
        if (level instanceof class_3218 serverLevel) {
            serverLevel.method_14199(
                    JCraftAdditionsRegistry.NAIL_TRAIL.get(),
                    position.field_1352, position.field_1351, position.field_1350,
                    12,
                    0.12, 0.12, 0.12,
                    0.03
            );
            serverLevel.method_14199(
                    JParticleTypeRegistry.STUN_PIERCE.get(),
                    position.field_1352, position.field_1351, position.field_1350,
                    1,
                    0.0, 0.0, 0.0,
                    0.0
            );
            serverLevel.method_14199(
                    class_2398.field_11205,
                    position.field_1352, position.field_1351, position.field_1350,
                    8,
                    0.08, 0.08, 0.08,
                    0.02
            );
            level.method_8396(null, class_2338.method_49638(position), class_3417.field_15151, class_3419.field_15248, 0.8F, 1.2F);
        }
    }

    // Distance from start to the projection of point onto the segment, clamped to the segment.
    private static double distanceAlongSegment(final class_243 start, final class_243 end, final class_243 point) {
        final class_243 segment = end.method_1020(start);
        final double lengthSqr = segment.method_1027();
        // A segment with squared length under 1.0E-6 is treated as a point, and every target then
        // gets 0.
        if (lengthSqr < 1.0E-6) {
            return 0.0;
        }

        // Example: start (0,0,0), end (2,0,0) and point (1.5,3,0) give t 0.75 and a result of 1.5.
        // A point behind start clamps to 0, and one past end clamps to the full length 2.
        final double t = class_3532.method_15350(point.method_1020(start).method_1026(segment) / lengthSqr, 0.0, 1.0);
        return segment.method_1033() * t;
    }

    private static class_243 horizontalDirection(final class_243 direction, final class_1309 user) {
        // Drops the vertical part, so a direction pointing straight up or down falls back to the
        // yaw-based horizontal look.
        class_243 horizontal = new class_243(direction.field_1352, 0.0, direction.field_1350);
        if (horizontal.method_1027() < 1.0E-6) {
            horizontal = horizontalLook(user);
        }
        return horizontal.method_1029();
    }

    private static class_243 horizontalLook(final class_1309 user) {
        final double yaw = Math.toRadians(user.method_36454());
        // Example: yaw 0 gives (0,0,1) and yaw 90 gives (-1,0,0).
        return new class_243(-Math.sin(yaw), 0.0, Math.cos(yaw)).method_1029();
    }

    private static float yawFromDirection(final class_243 direction) {
        // The inverse of horizontalLook: (-1,0,0) gives atan2(1,0), which is 90 degrees.
        return (float) Math.toDegrees(Math.atan2(-direction.field_1352, direction.field_1350));
    }

    /**
     * target is null for a block hit, and position then holds the point pushed off the struck
     * face.
     */
    private record Impact(class_243 position, class_1309 target) {}

    public static class Type extends AbstractMove.Type<TuskAct4GoldenPassageMove> {

        public static final Type INSTANCE = new Type();

        protected @NonNull App<RecordCodecBuilder.Mu<TuskAct4GoldenPassageMove>, TuskAct4GoldenPassageMove> buildCodec(final RecordCodecBuilder.Instance<TuskAct4GoldenPassageMove> instance) {
            // The codec builds the move through the four-argument constructor, so only the base
            // fields are serialized.
            return baseDefault(instance, TuskAct4GoldenPassageMove::new);
        }
    }
}
