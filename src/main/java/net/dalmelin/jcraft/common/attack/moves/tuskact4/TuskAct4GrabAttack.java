/*
 * Tunes the shared grab attack for Tusk Act 4 by raising and pushing forward the hit boxes and
 * cutting candidates to one. After the base perform reports a grab, a copy of the configured
 * follow-up move is put on the stand under the configured hit state, and it is aimed first when
 * that move is a TuskAct4CounterHitAttack.
 */
package net.dalmelin.jcraft.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Comparator;
import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.StateContainer;
import net.dalmelin.jcraft.api.attack.moves.AbstractGrabAttack;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_243;

/**
 * Tusk Act 4 grab. Only the nearest entity is grabbed, and it is handed to the
 * counter hit follow-up as its target.
 */
public final class TuskAct4GrabAttack
        extends AbstractGrabAttack<TuskAct4GrabAttack, TuskAct4Entity, TuskAct4Entity.State> {

    /**
     * Every argument goes straight to the base grab attack; this class adds no fields.
     */
    public TuskAct4GrabAttack(
            final int cooldown,
            final int windup,
            final int duration,
            final float moveDistance,
            final float damage,
            final int stun,
            final float hitboxSize,
            final float knockback,
            final float offset,
            final AbstractMove<?, ? super TuskAct4Entity> hitMove,
            final StateContainer<TuskAct4Entity.State> hitState,
            final int grabDuration,
            final double grabOffset) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset,
                hitMove, hitState, grabDuration, grabOffset);
    }

    public @NonNull MoveType<TuskAct4GrabAttack> getMoveType() {
        return TuskAct4AddonRegistry.TUSK_ACT_4_GRAB_ATTACK.get().cast();
    }

    @Override
    public @NonNull Set<class_1309> perform(final TuskAct4Entity attacker, final class_1309 user) {
        // An empty result returns early and leaves the stand's current move unchanged.
        final Set<class_1309> targets = super.perform(attacker, user);
        if (targets.isEmpty()) {
            return targets;
        }

        // The first element of the returned set is taken as the grabbed entity.
        final class_1309 grabbedTarget = targets.iterator().next();
        // withTarget and withUserLock act on the value returned by copy(), not on the configured
        // hit move object.
        final AbstractMove<?, ? super TuskAct4Entity> hitMove = getHitMove().copy();
        if (hitMove instanceof TuskAct4CounterHitAttack counterHitAttack) {
            // Aim the follow-up counter hit at the grabbed entity without locking the user.
            counterHitAttack.withTarget(grabbedTarget).withUserLock(false);
        }
        // The follow-up replaces the stand's current move, entered under the configured hit
        // state's value.
        attacker.setMove(hitMove, getHitState().getValue());
        return targets;
    }

    @Override
    protected Set<class_238> calculateBoxes(
            final TuskAct4Entity attacker,
            final class_1309 user,
            final class_243 rotVec,
            final class_243 upVec,
            final class_243 hPos,
            final class_243 fPos) {
        // hPos is moved one upVec up, and fPos one upVec up and one rotVec forward, before the
        // base class builds the boxes.
        final class_243 upwardShift = upVec.method_1021(1.0);
        final class_243 forwardShift = rotVec.method_1021(1.0);
        return super.calculateBoxes(
                attacker,
                user,
                rotVec,
                upVec,
                hPos.method_1019(upwardShift),
                fPos.method_1019(upwardShift).method_1019(forwardShift)
        );
    }

    @Override
    protected Set<class_1309> validateTargets(final TuskAct4Entity attacker, final Set<class_1309> targets) {
        // Keeps only the candidate with the smallest method_5858 value against the attacker; an
        // empty input gives an empty set.
        return targets.stream()
                .min(Comparator.comparingDouble(target -> target.method_5858(attacker)))
                .map(Set::of)
                .orElseGet(Set::of);
    }

    @Override
    protected @NonNull TuskAct4GrabAttack getThis() {
        return this;
    }

    @Override
    public @NonNull TuskAct4GrabAttack copy() {
        // getHitMove() and getHitState() are passed as returned, without being copied here.
        return copyExtras(new TuskAct4GrabAttack(
                getCooldown(),
                getWindup(),
                getDuration(),
                getMoveDistance(),
                getDamage(),
                getStun(),
                getHitboxSize(),
                getKnockback(),
                getOffset(),
                getHitMove(),
                getHitState(),
                getGrabDuration(),
                getGrabOffset()
        ));
    }

    public static class Type extends AbstractGrabAttack.Type<TuskAct4GrabAttack> {

        public static final Type INSTANCE = new Type();

        protected @NonNull App<RecordCodecBuilder.Mu<TuskAct4GrabAttack>, TuskAct4GrabAttack> buildCodec(
                final RecordCodecBuilder.Instance<TuskAct4GrabAttack> instance) {
            // grabFullDefault builds the codec around the thirteen-argument constructor.
            return grabFullDefault(instance, TuskAct4GrabAttack::new);
        }
    }
}
