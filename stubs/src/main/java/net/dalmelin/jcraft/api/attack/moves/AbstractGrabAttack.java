// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.attack.moves;

import java.util.Set;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.util.Function13;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.dalmelin.jcraft.JCraft;
import net.dalmelin.jcraft.api.attack.StateContainer;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_243;

/**
 * Grabs what is in front of the attacker: the targets in calculateBoxes that validateTargets keeps
 * are hit (damage, stun), then held: stunned for grabDuration and put grabOffset ahead of the
 * attacker. The hit move and hit state are for subclasses that go on with a hit.
 */
public abstract class AbstractGrabAttack<T extends AbstractGrabAttack<T, A, S>, A, S> extends AbstractSimpleAttack<T, A> {
    private final AbstractMove<?, ? super A> hitMove;
    private final StateContainer<S> hitState;
    private final int grabDuration;
    private final double grabOffset;

    protected AbstractGrabAttack(int cooldown, int windup, int duration, float moveDistance, float damage, int stun,
                                 float hitboxSize, float knockback, float offset, AbstractMove<?, ? super A> hitMove,
                                 StateContainer<S> hitState, int grabDuration, double grabOffset) {
        super(cooldown, windup, duration, moveDistance, damage, stun, hitboxSize, knockback, offset);
        this.hitMove = hitMove;
        this.hitState = hitState;
        this.grabDuration = grabDuration;
        this.grabOffset = grabOffset;
    }

    public AbstractMove<?, ? super A> getHitMove() {
        return hitMove;
    }

    public StateContainer<S> getHitState() {
        return hitState;
    }

    public int getGrabDuration() {
        return grabDuration;
    }

    public double getGrabOffset() {
        return grabOffset;
    }

    @Override
    public Set<class_1309> perform(A attacker, class_1309 user) {
        class_1297 entity = (class_1297) attacker;
        class_243 rotVec = facingOf(entity);
        class_243 upVec = new class_243(0.0, 1.0, 0.0);
        class_243 hPos = entity.method_19538().method_1031(0.0, entity.method_17682() * 0.5, 0.0);
        class_243 fPos = hPos.method_1019(rotVec.method_1021(getHitboxSize() + getOffset()));
        Set<class_1309> targets = validateTargets(attacker, findTargets(attacker, calculateBoxes(attacker, user, rotVec, upVec, hPos, fPos)));
        class_243 holdPos = entity.method_19538().method_1019(rotVec.method_1021(grabOffset));
        for (class_1309 target : targets) {
            processTarget(attacker, target, class_243.field_1353, damageSourceOf(attacker, user));
            JCraft.stun(target, grabDuration, getStunType().ordinal());
            target.method_5859(holdPos.field_1352, target.method_23318(), holdPos.field_1350);
            target.method_18799(class_243.field_1353);
        }
        return targets;
    }

    // The grab's hitbox: from hPos (the attacker's middle) to fPos (its far end), hitboxSize thick.
    protected Set<class_238> calculateBoxes(A attacker, class_1309 user, class_243 rotVec, class_243 upVec, class_243 hPos, class_243 fPos) {
        return Set.of(new class_238(hPos, fPos).method_1014(getHitboxSize() / 2.0));
    }

    // Which of the found entities are grabbed; all of them here.
    protected Set<class_1309> validateTargets(A attacker, Set<class_1309> targets) {
        return targets;
    }

    public abstract static class Type<M extends AbstractGrabAttack<M, ?, ?>> extends AbstractSimpleAttack.Type<M> {
        protected static final Codec<Double> DOUBLE_CODEC = new Codec.Primitive<>("double");

        // H is the hit move's type as the factory takes it (e.g. AbstractMove<?, ? super SomeStand>).
        protected <H extends AbstractMove<?, ?>, S> App<RecordCodecBuilder.Mu<M>, M> grabFullDefault(RecordCodecBuilder.Instance<M> instance,
                Function13<Integer, Integer, Integer, Float, Float, Integer, Float, Float, Float, H, StateContainer<S>, Integer, Double, M> factory) {
            return instance.group(extras(), attackExtras(), cooldown(), windup(), duration(), moveDistance(),
                    damage(), stun(), hitboxSize(), knockback(), offset(),
                    this.<H>hitMove(), this.<S>hitState(), grabDuration(), grabOffset()
            ).apply(instance, applyAttackExtras(factory));
        }

        @SuppressWarnings("unchecked")
        protected <H extends AbstractMove<?, ?>> RecordCodecBuilder<M, H> hitMove() {
            Codec<H> codec = new Codec.Primitive<>("move");
            return codec.fieldOf("hit_move").forGetter(move -> (H) move.getHitMove());
        }

        @SuppressWarnings("unchecked")
        protected <S> RecordCodecBuilder<M, StateContainer<S>> hitState() {
            Codec<StateContainer<S>> codec = new Codec.Primitive<>("state");
            return codec.fieldOf("hit_state").forGetter(move -> (StateContainer<S>) move.getHitState());
        }

        protected RecordCodecBuilder<M, Integer> grabDuration() {
            return Codec.INT.optionalFieldOf("grab_duration", 0).forGetter(AbstractGrabAttack::getGrabDuration);
        }

        protected RecordCodecBuilder<M, Double> grabOffset() {
            return DOUBLE_CODEC.optionalFieldOf("grab_offset", 1.0).forGetter(AbstractGrabAttack::getGrabOffset);
        }
    }
}
