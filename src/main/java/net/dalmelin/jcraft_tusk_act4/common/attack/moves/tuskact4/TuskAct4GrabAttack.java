/*
 * Provides a grab attack for the Tusk Act 4 stand that keeps only the nearest target and then
 * chains into a follow-up move. calculateBoxes shifts the hitbox it passes to the base logic, and
 * validateTargets cuts any hit set down to one entity. Once the base perform returns a non-empty
 * set, perform switches the attacker to a copy of the hit move in the configured hit state. When
 * that copy is a TuskAct4CounterHitAttack, it is first given the grabbed target and
 * withUserLock(false).
 */
package net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Comparator;
import java.util.Set;

import lombok.NonNull;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.StateContainer;
import net.dalmelin.jcraft.api.attack.moves.AbstractGrabAttack;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_243;

public final class TuskAct4GrabAttack extends AbstractGrabAttack<TuskAct4GrabAttack, TuskAct4Entity, TuskAct4Entity.State> {
    public TuskAct4GrabAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun, float hitboxSize, float knockback, float offset, AbstractMove<?, ? super TuskAct4Entity> hitMove, StateContainer<TuskAct4Entity.State> hitState, int grabDuration, double grabOffset) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset, hitMove, hitState, grabDuration, grabOffset);
    }

    @Override
    public @NonNull MoveType<TuskAct4GrabAttack> getMoveType() {
        return TuskAct4AddonRegistry.TUSK_ACT_4_GRAB_ATTACK.get().cast();
    }

    @Override
    public @NonNull Set<class_1309> perform(TuskAct4Entity attacker, class_1309 user) {
        Set<class_1309> targets = super.perform(attacker, user);
        // An empty set means nothing was grabbed, so no follow-up move is set.
        if (targets.isEmpty()) {
            return targets;
        }

        // Takes the first target in the set; since validateTargets keeps a single entity, that is
        // the nearest one.
        class_1309 grabbedTarget = targets.iterator().next();
        // The target is configured on this copy, not on the move this attack holds.
        AbstractMove<?, ? super TuskAct4Entity> hitMove = getHitMove().copy();
        if (hitMove instanceof TuskAct4CounterHitAttack counterHitAttack) {
            counterHitAttack.withTarget(grabbedTarget).withUserLock(false);
        }
        // The attacker moves straight into the follow-up, with the state value taken from the hit
        // state container.
        attacker.setMove(hitMove, getHitState().getValue());

        return targets;
    }

    // Raises the hitbox one block and pushes its far end one block forward
    @Override
    protected Set<class_238> calculateBoxes(TuskAct4Entity attacker, class_1309 user, class_243 rotVec, class_243 upVec, class_243 hPos, class_243 fPos) {
        class_243 upwardShift = upVec.method_1021(1.0);
        class_243 forwardShift = rotVec.method_1021(1.0);
        // Only the two positions are shifted, each by 1 × upVec, and the far one also by 1 ×
        // rotVec; rotVec and upVec reach the base call unchanged.
        return super.calculateBoxes(
                attacker,
                user,
                rotVec,
                upVec,
                hPos.method_1019(upwardShift),
                fPos.method_1019(upwardShift).method_1019(forwardShift)
        );
    }

    // Only the target closest to the attacker is grabbed
    @Override
    protected Set<class_1309> validateTargets(TuskAct4Entity attacker, Set<class_1309> targets) {
        // An empty set gives back an empty set, and otherwise the result is a single-element set.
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
        // The copy is handed the same hit move and hit state objects that getHitMove and
        // getHitState return.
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

        @Override
        protected @NonNull App<RecordCodecBuilder.Mu<TuskAct4GrabAttack>, TuskAct4GrabAttack> buildCodec(RecordCodecBuilder.Instance<TuskAct4GrabAttack> instance) {
            // The codec reads the full set of grab fields through the thirteen-argument
            // constructor.
            return grabFullDefault(instance, TuskAct4GrabAttack::new);
        }
    }
}
