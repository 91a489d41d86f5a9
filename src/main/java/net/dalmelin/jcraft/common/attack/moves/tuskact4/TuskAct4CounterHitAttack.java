/*
 * Runs a counter barrage for the TuskAct4Entity stand that holds the stand's user and one
 * remembered target at recorded positions and angles while hitting that target and living entities
 * around it on scheduled ticks. onInitiate records the poses; each activeTick plays the intro,
 * barrage or outro animation, renews an effect on the user and re-applies the poses around
 * super.activeTick. shouldPerform picks the hit ticks and perform deals the hits. A final hit,
 * finalHitDelay ticks after the last hit moment, uses fixed damage and knockback. The nested Type
 * builds the codec, whose optional fields default to the same values as the field initializers.
 */
package net.dalmelin.jcraft.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.ints.IntCollection;
import it.unimi.dsi.fastutil.ints.IntSortedSet;

import java.util.LinkedHashSet;
import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.moves.AbstractMultiHitAttack;
import net.dalmelin.jcraft.common.entity.stand.TuskAct4Entity;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2183;
import net.minecraft.class_243;
import net.minecraft.class_3218;

public final class TuskAct4CounterHitAttack extends AbstractMultiHitAttack<TuskAct4CounterHitAttack, TuskAct4Entity> {
    /**
     * Sequence ticks are counted from the start of the move: intro 0–19, barrage until 48
     * (BARRAGE_TICKS = 48 - 20 = 28), outro for 20 more, so SEQUENCE_DURATION = 48 + 20 = 68.
     */
    public static final int INTRO_TICKS = 20;
    public static final int BARRAGE_END_TICK = 48;
    public static final int BARRAGE_TICKS = BARRAGE_END_TICK - INTRO_TICKS;
    public static final int OUTRO_TICKS = 20;
    public static final int SEQUENCE_DURATION = BARRAGE_END_TICK + OUTRO_TICKS;

    /**
     * Defaults and fixed values for the extra final hit; TARGET_DISTANCE is how far in front of
     * the user the target pose is placed.
     */
    private static final int FINAL_HIT_DELAY = 10;
    private static final float FINAL_HIT_DAMAGE = 3f;
    private static final float FINAL_HIT_KNOCKBACK = 2f;
    private static final double TARGET_DISTANCE = 3.0;

    /**
     * Id of the countered entity, looked up again in the server level on every use; -1 means no
     * target, and both perform and getTarget then do nothing.
     */
    private int targetId = -1;
    /**
     * Recorded by captureLockedPoses at initiation; userPose stays null when lockUser is false,
     * which disables every user lock.
     */
    private LockedPose userPose;
    private LockedPose targetPose;
    /**
     * Starts as !sequenceAnimations, so when sequencing is off playSequenceAnimation never replays
     * the intro.
     */
    private boolean introAnimationSent;
    /** The state this attack's intro animation plays on Tusk.  */
    private String introStateName = TuskAct4Entity.State.COUNTER_ATTACK.name();
    /** True if this attack should be user locked.  */
    private boolean lockUser = true;
    /** True if Tusk should sequence his counter barrage attack with his ability: Intro > Barrage > Outro.  */
    private boolean sequenceAnimations = true;
    /**
     * Never negative, because withFinalHitDelay clamps the value and the codec decodes through
     * that method.
     */
    private int finalHitDelay = FINAL_HIT_DELAY;

    public TuskAct4CounterHitAttack(
            int cooldown, int duration,
            float moveDistance, float damage, int stun, float hitboxSize, float knockback,
            float offset, @NonNull IntCollection hitMoments
    ) {
        super(cooldown, duration, moveDistance, damage, stun, hitboxSize, knockback, offset, hitMoments);
    }

    /**
     * Stores only the id, not the entity, so a target that leaves the level simply stops being
     * found; null clears it to -1.
     */
    public TuskAct4CounterHitAttack withTarget(class_1297 target) {
        this.targetId = target == null ? -1 : target.method_5628();
        return this;
    }

    public TuskAct4CounterHitAttack withIntroState(TuskAct4Entity.State state) {
        this.introStateName = state.name();
        return this;
    }

    /**
     * The name is not checked here; getIntroState resolves it lazily and falls back to
     * COUNTER_ATTACK when it matches no State.
     */
    public TuskAct4CounterHitAttack withIntroState(String stateName) {
        this.introStateName = stateName;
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
     * Negative delays are clamped, e.g. -5 becomes 0, so the final hit can never come before the
     * last hit moment.
     */
    public TuskAct4CounterHitAttack withFinalHitDelay(int finalHitDelay) {
        this.finalHitDelay = Math.max(0, finalHitDelay);
        return this;
    }

    public int getFinalHitDelay() {
        return finalHitDelay;
    }

    @Override
    protected @NonNull TuskAct4CounterHitAttack getThis() {
        return this;
    }

    @Override
    public @NonNull TuskAct4CounterHitAttack copy() {
        TuskAct4CounterHitAttack copy = copyExtras(new TuskAct4CounterHitAttack(
                this.getCooldown(), this.getDuration(),
                this.getMoveDistance(), this.getDamage(), this.getStun(), this.getHitboxSize(), this.getKnockback(),
                this.getOffset(), this.getHitMoments()
        ));
        // Only configuration is carried over; the recorded poses and introAnimationSent are
        // runtime state, rebuilt by onInitiate on the copy.
        copy.targetId = this.targetId;
        copy.introStateName = this.introStateName;
        copy.lockUser = this.lockUser;
        copy.sequenceAnimations = this.sequenceAnimations;
        copy.finalHitDelay = this.finalHitDelay;
        return copy;
    }

    @Override
    public void onInitiate(TuskAct4Entity attacker) {
        super.onInitiate(attacker);
        // Poses must be captured before any tick runs, because every later lock restores these
        // recorded values rather than the live ones.
        captureLockedPoses(attacker);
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

        // Converts the remaining move stun into elapsed ticks, e.g. duration 68 with moveStun 60
        // gives tick 8; hits fire on any hit moment or on the final hit tick.
        int tick = getDuration() - moveStun;
        return getHitMoments().contains(tick) || tick == getFinalHitTick();
    }

    @Override
    public void activeTick(TuskAct4Entity attacker, int moveStun) {
        // beforeFinalHit and throughFinalHit differ only on the final hit tick itself, where the
        // target is still locked before super.activeTick but released afterwards.
        int tick = getDuration() - moveStun;
        boolean beforeFinalHit = tick < getFinalHitTick();
        boolean throughFinalHit = tick <= getFinalHitTick();

        playSequenceAnimation(attacker, tick);
        grantUserResistance(attacker);
        lockEntities(attacker, throughFinalHit);
        // The locks run again after super.activeTick, so the recorded poses hold once its
        // processing is done: target and user until the final hit, then only the user.
        super.activeTick(attacker, moveStun);

        if (beforeFinalHit) {
            lockEntities(attacker, true);
        } else if (lockUser) {
            lockUser(attacker);
        }
    }

    @Override
    public @NonNull Set<class_1309> perform(TuskAct4Entity attacker, class_1309 user) {
        // Nothing is hit without a stored target or outside a class_3218 level, or when the target
        // is not a class_1309 passing method_5805.
        if (targetId < 0 || !((Object) attacker.getEntityWorld() instanceof class_3218 level)) {
            return Set.of();
        }

        class_1297 entity = level.method_8469(targetId);
        if (!(entity instanceof class_1309 target) || !target.method_5805()) {
            return Set.of();
        }

        // Re-derives the elapsed tick from the stand's current move stun, the same way
        // shouldPerform does.
        int tick = getDuration() - attacker.getMoveStun();
        boolean finalHit = tick == getFinalHitTick();

        class_243 rotVec = getCounterDirection(attacker, target);
        // Regular hits get zero knockback; the final hit gets 2 along the horizontal counter
        // direction plus 2 / 4 = 0.5 on the middle component.
        float knockback = finalHit ? FINAL_HIT_KNOCKBACK : 0f;
        class_243 kbVec = rotVec.method_1021(knockback)
                .method_1019(new class_243(0.0, Math.abs(knockback) / 4f, 0.0));
        // The final hit swaps in FINAL_HIT_DAMAGE through withDamage, so the configured value is
        // kept here and put back in the finally block even if processTarget throws.
        float oldDamage = getDamage();
        if (finalHit) {
            withDamage(FINAL_HIT_DAMAGE);
        }

        // The LinkedHashSet keeps the main target first and drops duplicates; other class_1309
        // entities inside its box grown by 1.0 are added when they pass method_5805 and are
        // neither the user nor the stand.
        Set<class_1309> targets = new LinkedHashSet<>();
        targets.add(target);
        targets.addAll(level.method_8390(class_1309.class, target.method_5829().method_1014(1.0),
                living -> living.method_5805() && living != target && living != user && living != attacker));

        try {
            for (class_1309 hitTarget : targets) {
                processTarget(attacker, hitTarget, kbVec, attacker.getDamageSource());
            }
        } finally {
            // The final hit temporarily overrides the damage; restore it afterwards
            if (finalHit) {
                withDamage(oldDamage);
            }
        }

        return targets;
    }

    private void grantUserResistance(TuskAct4Entity attacker) {
        // Does nothing when method_37908().field_9236 is set or there is no user; otherwise the
        // effect is re-added on every active tick.
        if (attacker.method_37908().field_9236 || !attacker.hasUser()) {
            return;
        }

        attacker.getUserOrThrow().method_6092(new class_1293(class_1294.field_5907, 5, 3, false, false, true));
    }

    private void captureLockedPoses(TuskAct4Entity attacker) {
        if (!attacker.hasUser()) {
            return;
        }

        // The target pose is computed in front of the user; when no target is found, targetPose is
        // left unchanged.
        userPose = lockUser ? LockedPose.of(attacker.getUserOrThrow()) : null;
        class_1309 target = getTarget(attacker);
        if (target != null) {
            targetPose = LockedPose.inFrontOfUser(target, attacker.getUserOrThrow());
        }
    }

    private void lockEntities(TuskAct4Entity attacker, boolean includeTarget) {
        class_1309 target = null;
        // getTarget does not check method_5805, so this check skips a target that fails it while
        // keeping its pose for later ticks.
        if (includeTarget && targetPose != null) {
            target = getTarget(attacker);
            if (target != null && target.method_5805()) {
                targetPose.apply(target);
            }
        }

        if (lockUser) {
            lockUser(attacker);
        }
    }

    private void lockUser(TuskAct4Entity attacker) {
        if (userPose != null && attacker.hasUser()) {
            class_1309 user = attacker.getUserOrThrow();
            userPose.apply(user);
            class_1309 target = getTarget(attacker);
            if (target != null && target.method_5805()) {
                // After the user's pose is restored, the user is turned toward the target's
                // method_33571 point and its method_36454 value is copied into method_5636.
                user.method_5702(class_2183.class_2184.field_9851, target.method_33571());
                user.method_5636(user.method_36454());
            }
        }
    }

    private void playSequenceAnimation(TuskAct4Entity attacker, int tick) {
        if (!sequenceAnimations) {
            return;
        }

        // The intro plays at most once before tick 20; the barrage starts exactly at tick 20 and
        // COUNTER_ATTACK_2 exactly at tick 48, so a skipped tick skips that switch.
        if (tick < INTRO_TICKS && !introAnimationSent) {
            getIntroState().playAnimation(attacker);
            introAnimationSent = true;
        } else if (tick == INTRO_TICKS) {
            TuskAct4Entity.State.COUNTER_ATTACK_BARRAGE.playAnimation(attacker);
        } else if (tick == BARRAGE_END_TICK) {
            TuskAct4Entity.State.COUNTER_ATTACK_2.playAnimation(attacker);
        }
    }

    private class_1309 getTarget(TuskAct4Entity attacker) {
        if (targetId < 0 || !((Object) attacker.getEntityWorld() instanceof class_3218 level)) {
            return null;
        }

        class_1297 entity = level.method_8469(targetId);
        return entity instanceof class_1309 livingEntity ? livingEntity : null;
    }

    private TuskAct4Entity.State getIntroState() {
        try {
            // valueOf throws on unknown names, e.g. a decoded "intro_state" that matches no State,
            // which is mapped to COUNTER_ATTACK.
            return TuskAct4Entity.State.valueOf(introStateName);
        } catch (IllegalArgumentException exception) {
            return TuskAct4Entity.State.COUNTER_ATTACK;
        }
    }

    private int getFinalHitTick() {
        // Last hit moment plus the delay, e.g. moments {5, 10, 15} with delay 10 give tick 25;
        // with no moments it is just the delay.
        return getHitMoments().intStream().max().orElse(0) + finalHitDelay;
    }

    private class_243 getCounterDirection(TuskAct4Entity attacker, class_1309 target) {
        // Measured from the user's position when there is one, otherwise from the stand's, with
        // the middle component dropped so the knockback stays horizontal.
        class_243 origin = attacker.hasUser() ? attacker.getUserOrThrow().method_19538() : attacker.method_19538();
        class_243 direction = target.method_19538().method_1020(origin);
        direction = new class_243(direction.field_1352, 0.0, direction.field_1350);
        // When the flattened vector's method_1027 falls under 1.0E-6, the stand's method_5720 is
        // tried, then the user's, each flattened the same way.
        if (direction.method_1027() < 1.0E-6) {
            class_243 lookAngle = attacker.method_5720();
            direction = new class_243(lookAngle.field_1352, 0.0, lookAngle.field_1350);
        }
        if (direction.method_1027() < 1.0E-6 && attacker.hasUser()) {
            class_243 lookAngle = attacker.getUserOrThrow().method_5720();
            direction = new class_243(lookAngle.field_1352, 0.0, lookAngle.field_1350);
        }
        // If every candidate is still degenerate, a fixed (0, 0, 1) is used; otherwise the vector
        // is normalized with method_1029.
        return direction.method_1027() < 1.0E-6 ? new class_243(0.0, 0.0, 1.0) : direction.method_1029();
    }

    /**
     * A snapshot of one entity's position and four angles, written back by apply.
     */
    private record LockedPose(class_243 position, float xRot, float yRot, float yHeadRot, float yBodyRot) {
        static LockedPose of(class_1309 entity) {
            return new LockedPose(entity.method_19538(), entity.method_36455(), entity.method_36454(), entity.method_5791(), entity.field_6283);
        }

        static LockedPose inFrontOfUser(class_1309 entity, class_1309 user) {
            class_243 direction = user.method_5720();
            direction = new class_243(direction.field_1352, 0.0, direction.field_1350);
            // A degenerate look vector is replaced by one built from method_36454 in degrees, e.g.
            // 0 gives (-sin 0, 0, cos 0) = (0, 0, 1).
            if (direction.method_1027() < 1.0E-6) {
                double yawRadians = Math.toRadians(user.method_36454());
                direction = new class_243(-Math.sin(yawRadians), 0.0, Math.cos(yawRadians));
            }

            // Places the target TARGET_DISTANCE (3.0) along that normalized direction from the
            // user, keeping the target's own middle coordinate and current angles.
            class_243 position = user.method_19538().method_1019(direction.method_1029().method_1021(TARGET_DISTANCE));
            return new LockedPose(new class_243(position.field_1352, entity.method_19538().field_1351, position.field_1350),
                    entity.method_36455(), entity.method_36454(), entity.method_5791(), entity.field_6283);
        }

        /**
         * Sets the position and all four angles, then calls method_18799 with class_243.field_1353
         * and resets field_6017 and field_6037, on each call.
         */
        void apply(class_1309 entity) {
            entity.method_5859(position.field_1352, position.field_1351, position.field_1350);
            entity.method_36457(xRot);
            entity.method_36456(yRot);
            entity.method_5847(yHeadRot);
            entity.method_5636(yBodyRot);
            entity.method_18799(class_243.field_1353);
            entity.field_6017 = 0.0f;
            entity.field_6037 = true;
        }
    }

    public static class Type extends AbstractMultiHitAttack.Type<TuskAct4CounterHitAttack> {
        public static final TuskAct4CounterHitAttack.Type INSTANCE = new Type();

        @Override
        protected @NonNull App<RecordCodecBuilder.Mu<TuskAct4CounterHitAttack>, TuskAct4CounterHitAttack>
        buildCodec(RecordCodecBuilder.Instance<TuskAct4CounterHitAttack> instance) {
            // Extra fields are optional with defaults equal to the field initializers, and
            // decoding builds the attack through the with… setters, so a negative final_hit_delay
            // is clamped to 0.
            return instance.group(
                    extras(), attackExtras(),
                    cooldown(), duration(),
                    moveDistance(), damage(), stun(), hitboxSize(), knockback(),
                    offset(), hitMoments(),
                    Codec.STRING.optionalFieldOf("intro_state", TuskAct4Entity.State.COUNTER_ATTACK.name()).forGetter(TuskAct4CounterHitAttack::getIntroStateName),
                    Codec.BOOL.optionalFieldOf("lock_user", true).forGetter(TuskAct4CounterHitAttack::isUserLock),
                    Codec.BOOL.optionalFieldOf("sequence_animations", true).forGetter(TuskAct4CounterHitAttack::hasSequenceAnimations),
                    Codec.INT.optionalFieldOf("final_hit_delay", FINAL_HIT_DELAY).forGetter(TuskAct4CounterHitAttack::getFinalHitDelay)
            ).apply(instance, applyAttackExtras((
                    cooldown, duration, moveDistance, damage, stun,
                    hitboxSize, knockback, offset, hitMoments,
                    introStateName, lockUser, sequenceAnimations, finalHitDelay
            ) -> new TuskAct4CounterHitAttack(
                    cooldown, duration, moveDistance, damage, stun,
                    hitboxSize, knockback, offset, hitMoments
            ).withIntroState(introStateName).withUserLock(lockUser)
                    .withSequenceAnimations(sequenceAnimations)
                    .withFinalHitDelay(finalHitDelay)));
        }
    }
}
