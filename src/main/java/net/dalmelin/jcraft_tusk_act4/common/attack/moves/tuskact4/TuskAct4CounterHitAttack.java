/*
 * Runs a timed counter move for a TuskAct4Entity. onInitiate records the user's pose and a spot
 * three units in front of the user for the target, and each activeTick pins both back to those
 * poses, plays the animation for the current phase and re-applies a class_1293 to the user. The
 * elapsed tick is getDuration() minus moveStun, and shouldPerform triggers on each hit moment plus
 * one final hit finalHitDelay ticks after the last moment. perform runs processTarget on the
 * target and on living entities near it, and only the final hit uses raised damage and a launch
 * velocity. Settings are chained through the with-methods or decoded by the nested Type codec,
 * while the target id is set only through withTarget.
 */
package net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.ints.IntCollection;

import java.util.LinkedHashSet;
import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMultiHitAttack;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2183;
import net.minecraft.class_243;
import net.minecraft.class_3218;

/**
 * Timed counter-hit sequence: intro, barrage and outro, ending with a delayed final hit.
 */
public final class TuskAct4CounterHitAttack extends AbstractMultiHitAttack<TuskAct4CounterHitAttack, TuskAct4Entity> {

    /**
     * Phase lengths in ticks. BARRAGE_END_TICK and SEQUENCE_DURATION are running sums written out
     * by hand (20 + 28 = 48 and 48 + 20 = 68), so changing a phase length means updating them as
     * well.
     */
    public static final int INTRO_TICKS = 20;
    public static final int BARRAGE_TICKS = 28;
    public static final int OUTRO_TICKS = 20;
    public static final int BARRAGE_END_TICK = 48;
    public static final int SEQUENCE_DURATION = 68;

    /**
     * Final hit defaults: the delay after the last hit moment, the damage swapped in for that hit
     * only, and the launch speed. TARGET_DISTANCE is how far ahead of the user the target is
     * pinned.
     */
    private static final int FINAL_HIT_DELAY = 10;
    private static final float FINAL_HIT_DAMAGE = 3.0F;
    private static final float FINAL_HIT_KNOCKBACK = 2.0F;
    private static final double TARGET_DISTANCE = 3.0D;
    /**
     * Phase boundaries as elapsed ticks: the barrage animation starts at tick 20 and the outro at
     * tick 48.
     */
    private static final int BARRAGE_START_TICK = INTRO_TICKS;
    private static final int OUTRO_START_TICK = BARRAGE_END_TICK;

    /**
     * A value of -1 means no target, and perform and getTarget then return empty or null.
     */
    private int targetId = -1;
    /**
     * Both poses are captured in onInitiate and copy() does not carry them over. userPose stays
     * null when lockUser was false at that moment.
     */
    private LockedPose userPose;
    private LockedPose targetPose;
    /**
     * Read by playSequenceAnimation so the tick path sends the intro at most once.
     */
    private boolean introAnimationSent;
    /**
     * Stored as text so the codec can round-trip any value. Names that are not State constants are
     * resolved later by getIntroState.
     */
    private String introStateName = TuskAct4Entity.State.COUNTER_ATTACK.name();
    private boolean lockUser = true;
    private boolean sequenceAnimations = true;
    private int finalHitDelay = FINAL_HIT_DELAY;

    public TuskAct4CounterHitAttack(int cooldown,
                                    int duration,
                                    float moveDistance,
                                    float damage,
                                    int stun,
                                    float hitboxSize,
                                    float knockback,
                                    float offset,
                                    @NonNull IntCollection hitMoments) {
        super(cooldown, duration, moveDistance, damage, stun, hitboxSize, knockback, offset, hitMoments);
    }

    /**
     * Stores only the id from method_5628, not the entity, so perform and getTarget look the
     * entity up again in the world on every call. A null target resets the id to -1.
     */
    public TuskAct4CounterHitAttack withTarget(class_1297 target) {
        this.targetId = target == null ? -1 : target.method_5628();
        return this;
    }

    public TuskAct4CounterHitAttack withIntroState(TuskAct4Entity.State introState) {
        this.introStateName = introState.name();
        return this;
    }

    /**
     * Any string is accepted here. A name that matches no State constant plays as COUNTER_ATTACK
     * through getIntroState.
     */
    public TuskAct4CounterHitAttack withIntroState(String introStateName) {
        this.introStateName = introStateName;
        return this;
    }

    public String getIntroStateName() {
        return introStateName;
    }

    public TuskAct4CounterHitAttack withUserLock(boolean lockUser) {
        this.lockUser = lockUser;
        return this;
    }

    public boolean isUserLock() {
        return lockUser;
    }

    public TuskAct4CounterHitAttack withSequenceAnimations(boolean sequenceAnimations) {
        this.sequenceAnimations = sequenceAnimations;
        return this;
    }

    public boolean hasSequenceAnimations() {
        return sequenceAnimations;
    }

    /**
     * Negative values are clamped: -5 becomes 0, which puts the final hit on the last hit moment
     * itself.
     */
    public TuskAct4CounterHitAttack withFinalHitDelay(int finalHitDelay) {
        this.finalHitDelay = Math.max(0, finalHitDelay);
        return this;
    }

    public int getFinalHitDelay() {
        return finalHitDelay;
    }

    @Override
    public void onInitiate(TuskAct4Entity attacker) {
        super.onInitiate(attacker);
        // The poses must exist before any activeTick runs, since lockEntities and lockUser do
        // nothing while they are null.
        captureLockedPoses(attacker);
        // With sequenceAnimations off, the flag starts true and the tick path never resends the
        // intro. With it on, the intro played on the next line is sent once more on the first
        // active tick before tick 20.
        introAnimationSent = !sequenceAnimations;
        getIntroState().playAnimation(attacker);
    }

    @Override
    public @NonNull MoveType<TuskAct4CounterHitAttack> getMoveType() {
        return Type.INSTANCE;
    }

    @Override
    public boolean shouldPerform(TuskAct4Entity attacker, int moveStun) {
        if (!attacker.hasUser()) {
            return false;
        }

        // Elapsed tick counts up as moveStun falls: duration 68 and moveStun 60 give tick 8. The
        // method is true on each listed hit moment and on getFinalHitTick(), and never when there
        // is no user.
        int tick = getDuration() - moveStun;
        return getHitMoments().contains(tick) || tick == getFinalHitTick();
    }

    @Override
    public void activeTick(TuskAct4Entity attacker, int moveStun) {
        int tick = getDuration() - moveStun;
        // lockEntities covers only the ticks before the final hit, while lockForHit also includes
        // the final hit tick. So at that tick the target is pinned for the hit but not pinned
        // again afterwards, and what the hit did to it stays in place.
        boolean lockEntities = tick < getFinalHitTick();
        boolean lockForHit = tick <= getFinalHitTick();

        playSequenceAnimation(attacker, tick);
        grantUserResistance(attacker);
        lockEntities(attacker, lockForHit);
        super.activeTick(attacker, moveStun);
        // Applying the poses again after super.activeTick makes them the last values written this
        // tick. From the final hit onward only the user is held, and only when lockUser is set.
        if (lockEntities) {
            lockEntities(attacker, true);
        } else if (lockUser) {
            lockUser(attacker);
        }
    }

    @Override
    public @NonNull Set<class_1309> perform(TuskAct4Entity attacker, class_1309 user) {
        // Returns an empty set when there is no target id, the world is not a class_3218, or the
        // looked-up entity is not a class_1309 for which method_5805 holds.
        if (this.targetId < 0 || !(attacker.getEntityWorld() instanceof class_3218 level)) {
            return Set.of();
        }

        class_1297 target = level.method_8469(this.targetId);
        if (!(target instanceof class_1309 livingTarget) || !livingTarget.method_5805()) {
            return Set.of();
        }

        int tick = getDuration() - attacker.getMoveStun();
        boolean finalHit = tick == getFinalHitTick();
        class_243 direction = getCounterDirection(attacker, livingTarget);
        // Only the final hit launches the target
        float launchSpeed = finalHit ? FINAL_HIT_KNOCKBACK : 0.0F;
        // Final hit with direction (1, 0, 0): speed 2 gives (2, 0, 0), plus an upward part of 2 /
        // 4 = 0.5, for (2, 0.5, 0). On every other hit the speed is 0 and both parts are 0.
        class_243 launchVelocity = direction.method_1021(launchSpeed)
                .method_1019(new class_243(0.0D, Math.abs(launchSpeed) / 4.0F, 0.0D));
        // Temporarily swap in the final hit damage, restored below
        float previousDamage = getDamage();
        if (finalHit) {
            withDamage(FINAL_HIT_DAMAGE);
        }

        // The LinkedHashSet keeps the main target first and drops duplicates. The extra entries
        // are living entities found by method_8390 in the target's method_5829 area grown by 1.0,
        // excluding the target, the user and the attacker. Every entry gets the same launch
        // velocity and damage source.
        Set<class_1309> affected = new LinkedHashSet<>();
        affected.add(livingTarget);
        affected.addAll(level.method_8390(class_1309.class, livingTarget.method_5829().method_1014(1.0D),
                entity -> entity.method_5805() && entity != livingTarget && entity != user && entity != attacker));

        // withDamage changes this move's own damage, so the finally block restores the old value
        // even if processTarget throws. Without it, later hits and copies would keep
        // FINAL_HIT_DAMAGE.
        try {
            for (class_1309 affectedTarget : affected) {
                processTarget(attacker, affectedTarget, launchVelocity, attacker.getDamageSource());
            }
        } finally {
            if (finalHit) {
                withDamage(previousDamage);
            }
        }
        return affected;
    }

    private void grantUserResistance(TuskAct4Entity attacker) {
        // Runs on every active tick, so the class_1293 built from class_1294.field_5907 is given
        // to the user again each tick. It is skipped when the world's field_9236 is set or there
        // is no user.
        if (!attacker.method_37908().field_9236 && attacker.hasUser()) {
            attacker.getUserOrThrow().method_6092(new class_1293(
                    class_1294.field_5907, 5, 3, false, false, true));
        }
    }

    /**
     * Without a user, neither pose is taken. The target pose uses the user's facing at this moment
     * and is not updated later.
     */
    private void captureLockedPoses(TuskAct4Entity attacker) {
        if (!attacker.hasUser()) {
            return;
        }

        this.userPose = lockUser ? LockedPose.of(attacker.getUserOrThrow()) : null;

        class_1309 target = getTarget(attacker);
        if (target != null) {
            this.targetPose = LockedPose.inFrontOfUser(target, attacker.getUserOrThrow());
        }
    }

    /**
     * The target is moved only when lockTarget is set, a target pose exists and the target still
     * passes method_5805. The user lock runs whatever lockTarget is.
     */
    private void lockEntities(TuskAct4Entity attacker, boolean lockTarget) {
        class_1309 target = null;
        if (lockTarget && this.targetPose != null) {
            target = getTarget(attacker);
            if (target != null && target.method_5805()) {
                this.targetPose.apply(target);
            }
        }

        if (lockUser) {
            lockUser(attacker);
        }
    }

    /**
     * Returns early when userPose is null, which includes lockUser having been false during
     * onInitiate. The stored rotations are written first and then replaced by the turn toward the
     * target.
     */
    private void lockUser(TuskAct4Entity attacker) {
        if (this.userPose == null || !attacker.hasUser()) {
            return;
        }

        class_1309 user = attacker.getUserOrThrow();
        this.userPose.apply(user);

        // Keep the user facing the target
        class_1309 target = getTarget(attacker);
        if (target != null && target.method_5805()) {
            user.method_5702(class_2183.class_2184.field_9851, target.method_33571());
            user.method_5636(user.method_36454());
        }
    }

    /**
     * Chooses the animation by elapsed tick: the intro once before tick 20, COUNTER_ATTACK_BARRAGE
     * exactly at 20 and COUNTER_ATTACK_2 exactly at 48. Other ticks send nothing, so a tick the
     * caller never reaches plays no animation.
     */
    private void playSequenceAnimation(TuskAct4Entity attacker, int tick) {
        if (!sequenceAnimations) {
            return;
        }

        if (tick < BARRAGE_START_TICK && !introAnimationSent) {
            getIntroState().playAnimation(attacker);
            introAnimationSent = true;
        } else if (tick == BARRAGE_START_TICK) {
            TuskAct4Entity.State.COUNTER_ATTACK_BARRAGE.playAnimation(attacker);
        } else if (tick == OUTRO_START_TICK) {
            TuskAct4Entity.State.COUNTER_ATTACK_2.playAnimation(attacker);
        }
    }

    /**
     * Looks the entity up fresh from targetId on each call. Returns null for a missing id, a world
     * that is not a class_3218, or an entity that is not a class_1309.
     */
    private class_1309 getTarget(TuskAct4Entity attacker) {
        if (this.targetId < 0 || !(attacker.getEntityWorld() instanceof class_3218 level)) {
            return null;
        }

        class_1297 entity = level.method_8469(this.targetId);
        return entity instanceof class_1309 livingEntity ? livingEntity : null;
    }

    /**
     * "COUNTER_ATTACK_BARRAGE" resolves to that constant, while an unknown name falls back to
     * COUNTER_ATTACK.
     */
    private TuskAct4Entity.State getIntroState() {
        try {
            return TuskAct4Entity.State.valueOf(introStateName);
        } catch (IllegalArgumentException exception) {
            return TuskAct4Entity.State.COUNTER_ATTACK;
        }
    }

    /**
     * The last hit moment plus finalHitDelay: moments {20, 30, 40} with delay 10 give tick 50.
     * With no moments the max defaults to 0, so the final hit lands at tick finalHitDelay.
     */
    private int getFinalHitTick() {
        return getHitMoments().intStream().max().orElse(0) + finalHitDelay;
    }

    // Horizontal direction from the user to the target, with fallbacks when it degenerates
    private class_243 getCounterDirection(TuskAct4Entity attacker, class_1309 target) {
        class_243 origin = attacker.hasUser() ? attacker.getUserOrThrow().method_19538() : attacker.method_19538();
        class_243 toTarget = target.method_19538().method_1020(origin);
        // The vertical part is dropped so the direction stays level, and perform adds the lift
        // separately.
        toTarget = new class_243(toTarget.field_1352, 0.0D, toTarget.field_1350);
        // Each fallback runs only while method_1027 of the current vector is under 1.0E-6: first
        // the attacker's flattened method_5720, then the user's, and last a fixed (0, 0, 1). So a
        // vector always reaches method_1029.
        if (toTarget.method_1027() < 1.0E-6D) {
            class_243 look = attacker.method_5720();
            toTarget = new class_243(look.field_1352, 0.0D, look.field_1350);
        }

        if (toTarget.method_1027() < 1.0E-6D && attacker.hasUser()) {
            class_243 look = attacker.getUserOrThrow().method_5720();
            toTarget = new class_243(look.field_1352, 0.0D, look.field_1350);
        }
        if (toTarget.method_1027() < 1.0E-6D) {
            toTarget = new class_243(0.0D, 0.0D, 1.0D);
        }
        return toTarget.method_1029();
    }

    @Override
    protected @NonNull TuskAct4CounterHitAttack getThis() {
        return this;
    }

    @Override
    public @NonNull TuskAct4CounterHitAttack copy() {
        // The configuration fields are copied by hand below. The poses and introAnimationSent are
        // not copied, so they come from the copy's next onInitiate.
        TuskAct4CounterHitAttack copy = copyExtras(new TuskAct4CounterHitAttack(getCooldown(), getDuration(),
                getMoveDistance(), getDamage(), getStun(), getHitboxSize(), getKnockback(), getOffset(),
                getHitMoments()));
        copy.targetId = this.targetId;
        copy.introStateName = this.introStateName;
        copy.lockUser = this.lockUser;
        copy.sequenceAnimations = this.sequenceAnimations;
        copy.finalHitDelay = this.finalHitDelay;
        return copy;
    }

    /**
     * A snapshot of an entity's position and four rotation values, written back by apply.
     */
    private record LockedPose(class_243 position, float xRot, float yRot, float yHeadRot, float yBodyRot) {
        static LockedPose of(class_1309 entity) {
            return new LockedPose(entity.method_19538(), entity.method_36455(), entity.method_36454(), entity.method_5791(), entity.field_6283);
        }

        /**
         * Places the pose TARGET_DISTANCE ahead of the user on the level plane and keeps the
         * entity's own height and rotations. If the flattened method_5720 is degenerate and the
         * user's yaw is 0, forward is (-sin 0, 0, cos 0) = (0, 0, 1), so a user at (0, 64, 0) puts
         * the target at (0, y, 3), where y is the target's current height.
         */
        static LockedPose inFrontOfUser(class_1309 entity, class_1309 user) {
            class_243 forward = user.method_5720();
            forward = new class_243(forward.field_1352, 0.0D, forward.field_1350);
            if (forward.method_1027() < 1.0E-6D) {
                double yawRadians = Math.toRadians(user.method_36454());
                forward = new class_243(-Math.sin(yawRadians), 0.0D, Math.cos(yawRadians));
            }

            class_243 position = user.method_19538().method_1019(forward.method_1029().method_1021(TARGET_DISTANCE));
            class_243 lockedPosition = new class_243(position.field_1352, entity.method_19538().field_1351, position.field_1350);
            return new LockedPose(lockedPosition, entity.method_36455(), entity.method_36454(), entity.method_5791(), entity.field_6283);
        }

        /**
         * Besides writing back position and rotations, each call passes class_243.field_1353 to
         * method_18799, sets field_6017 to 0 and sets field_6037. Because of this, callers apply
         * it every tick the entity should stay held.
         */
        void apply(class_1309 entity) {
            entity.method_5859(position.field_1352, position.field_1351, position.field_1350);
            entity.method_36457(xRot);
            entity.method_36456(yRot);
            entity.method_5847(yHeadRot);
            entity.method_5636(yBodyRot);
            entity.method_18799(class_243.field_1353);
            entity.field_6017 = 0.0F;
            entity.field_6037 = true;
        }
    }

    /**
     * Encodes the base attack fields plus intro_state, lock_user, sequence_animations and
     * final_hit_delay. Each of these four is optional, with a default equal to the matching field
     * initializer. targetId is not encoded, so a decoded move has no target until withTarget is
     * called.
     */
    public static class Type extends AbstractMultiHitAttack.Type<TuskAct4CounterHitAttack> {

        public static final Type INSTANCE = new Type();

        @Override
        protected @NonNull App<RecordCodecBuilder.Mu<TuskAct4CounterHitAttack>, TuskAct4CounterHitAttack> buildCodec(RecordCodecBuilder.Instance<TuskAct4CounterHitAttack> instance) {
            // Decoding goes through the with-methods, so a negative final_hit_delay is clamped to
            // 0 and an unknown intro_state is kept as text and resolved when played.
            return instance.group(
                    extras(),
                    attackExtras(),
                    cooldown(),
                    duration(),
                    moveDistance(),
                    damage(),
                    stun(),
                    hitboxSize(),
                    knockback(),
                    offset(),
                    hitMoments(),
                    Codec.STRING.optionalFieldOf("intro_state", TuskAct4Entity.State.COUNTER_ATTACK.name()).forGetter(TuskAct4CounterHitAttack::getIntroStateName),
                    Codec.BOOL.optionalFieldOf("lock_user", true).forGetter(TuskAct4CounterHitAttack::isUserLock),
                    Codec.BOOL.optionalFieldOf("sequence_animations", true).forGetter(TuskAct4CounterHitAttack::hasSequenceAnimations),
                    Codec.INT.optionalFieldOf("final_hit_delay", FINAL_HIT_DELAY).forGetter(TuskAct4CounterHitAttack::getFinalHitDelay)
            ).apply(instance, applyAttackExtras((cooldown, duration, moveDistance, damage, stun, hitboxSize, knockback, offset, hitMoments,
                    introStateName, lockUser, sequenceAnimations, finalHitDelay) -> new TuskAct4CounterHitAttack(cooldown, duration,
                    moveDistance, damage, stun, hitboxSize, knockback, offset, hitMoments)
                    .withIntroState(introStateName)
                    .withUserLock(lockUser)
                    .withSequenceAnimations(sequenceAnimations)
                    .withFinalHitDelay(finalHitDelay)));
        }
    }
}
