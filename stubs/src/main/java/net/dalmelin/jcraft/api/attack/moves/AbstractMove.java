// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.attack.moves;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.dalmelin.jcraft.api.attack.MoveType;
import net.dalmelin.jcraft.api.attack.core.MoveAction;
import net.dalmelin.jcraft.api.attack.core.MoveCondition;
import net.dalmelin.jcraft.api.attack.enums.MobilityType;
import net.dalmelin.jcraft.api.attack.enums.MoveClass;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.common.util.StandAnimationState;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_3414;

/**
 * A stand move. T is the move's own class (every builder returns it), A the attacker (the stand).
 *
 * Timing, as the stand runs it: setMove sets moveStun to the duration, and every stand tick calls
 * activeTick(attacker, moveStun) and then counts moveStun down, so the elapsed tick
 * (duration - moveStun) runs 0, 1, ..., duration and the move ends after the call with moveStun 0.
 * The default hit comes once, at the windup point: moveStun == duration - windup (elapsed == windup).
 */
public abstract class AbstractMove<T extends AbstractMove<T, A>, A> {
    private int cooldown;
    private int windup;
    private int duration;
    private float moveDistance;
    protected boolean ranged;
    protected MobilityType mobilityType;

    private MoveClass moveClass;
    private StandAnimationState<?> animation;
    private Supplier<class_3414> sound;
    private class_2561 name;
    private class_2561 description;
    private AbstractMove<?, ? super A> followup;
    private AbstractMove<?, ? super A> crouchingVariant;
    private AbstractMove<?, ? super A> aerialVariant;
    private boolean hyperArmor;
    private int armor;
    private final List<MoveAction<?, ? super A>> actions = new ArrayList<>();
    private final List<MoveCondition<?, ? super A>> conditions = new ArrayList<>();

    protected AbstractMove(int cooldown, int windup, int duration, float moveDistance) {
        this.cooldown = cooldown;
        this.windup = windup;
        this.duration = duration;
        this.moveDistance = moveDistance;
    }

    public abstract Set<class_1309> perform(A attacker, class_1309 user);

    public abstract MoveType<T> getMoveType();

    protected abstract T getThis();

    public abstract T copy();

    // Getters

    public int getCooldown() {
        return cooldown;
    }

    public int getWindup() {
        return windup;
    }

    public int getDuration() {
        return duration;
    }

    public float getMoveDistance() {
        return moveDistance;
    }

    // The moveStun value at which the move hits: duration - windup.
    public int getWindupPoint() {
        return duration - windup;
    }

    public MoveClass getMoveClass() {
        return moveClass;
    }

    // Set by MoveMap.register on the registered move (copies keep it).
    public void setMoveClass(MoveClass moveClass) {
        this.moveClass = moveClass;
    }

    public StandAnimationState<?> getAnimation() {
        return animation;
    }

    public Supplier<class_3414> getSound() {
        return sound;
    }

    public class_2561 getName() {
        return name;
    }

    public AbstractMove<?, ? super A> getFollowup() {
        return followup;
    }

    public AbstractMove<?, ? super A> getCrouchingVariant() {
        return crouchingVariant;
    }

    public AbstractMove<?, ? super A> getAerialVariant() {
        return aerialVariant;
    }

    public boolean hasHyperArmor() {
        return hyperArmor;
    }

    public int getArmor() {
        return armor;
    }

    // Builders

    public T withAnim(StandAnimationState<?> anim) {
        this.animation = anim;
        return getThis();
    }

    public T withInitAction(MoveAction<?, ? super A> action) {
        action.setRunMoment(MoveAction.RunMoment.ON_INIT);
        actions.add(action);
        return getThis();
    }

    public T withSound(Supplier<class_3414> sound) {
        this.sound = sound;
        return getThis();
    }

    public T withInfo(class_2561 name, class_2561 description) {
        this.name = name;
        this.description = description;
        return getThis();
    }

    public T withFollowup(AbstractMove<?, ? super A> followup) {
        this.followup = followup;
        return getThis();
    }

    public T withCrouchingVariant(AbstractMove<?, ? super A> variant) {
        this.crouchingVariant = variant;
        return getThis();
    }

    public T withAerialVariant(AbstractMove<?, ? super A> variant) {
        this.aerialVariant = variant;
        return getThis();
    }

    public T withHyperArmor() {
        this.hyperArmor = true;
        return getThis();
    }

    public T withArmor(int armor) {
        this.armor = armor;
        return getThis();
    }

    public T withWindup(int windup) {
        this.windup = windup;
        return getThis();
    }

    public T withDuration(int duration) {
        this.duration = duration;
        return getThis();
    }

    // Copies everything set after construction onto a fresh copy made from the constructor values.
    protected T copyExtras(T copy) {
        AbstractMove<T, A> target = copy;
        target.cooldown = cooldown;
        target.windup = windup;
        target.duration = duration;
        target.moveDistance = moveDistance;
        target.ranged = ranged;
        target.mobilityType = mobilityType;
        target.moveClass = moveClass;
        target.animation = animation;
        target.sound = sound;
        target.name = name;
        target.description = description;
        target.followup = followup;
        target.crouchingVariant = crouchingVariant;
        target.aerialVariant = aerialVariant;
        target.hyperArmor = hyperArmor;
        target.armor = armor;
        target.actions.clear();
        target.actions.addAll(actions);
        target.conditions.clear();
        target.conditions.addAll(conditions);
        return copy;
    }

    // Running

    // A stand attacker needs a user; then every condition must pass.
    public boolean canBeInitiated(A attacker) {
        if (attacker instanceof StandEntity<?, ?> stand && !stand.hasUser()) {
            return false;
        }
        return conditionsMet(attacker);
    }

    public boolean conditionsMet(A attacker) {
        for (MoveCondition<?, ? super A> condition : conditions) {
            if (!condition.test(attacker)) {
                return false;
            }
        }
        return true;
    }

    // Plays the move's sound at the attacker.
    public void onInitiate(A attacker) {
        if (sound != null && attacker instanceof class_1297 entity) {
            entity.method_5783(sound.get(), 1.0F, 1.0F);
        }
    }

    // Every tick of the move: hits when shouldPerform says so, then runs the ON_HIT actions.
    public void activeTick(A attacker, int moveStun) {
        if (!shouldPerform(attacker, moveStun)) {
            return;
        }
        class_1309 user = userOf(attacker);
        if (user == null) {
            return;
        }
        Set<class_1309> targets = perform(attacker, user);
        runActions(MoveAction.RunMoment.ON_HIT, attacker, user, targets);
    }

    // Nothing to undo for a plain move.
    public void onCancel(A attacker) {
    }

    public boolean shouldPerform(A attacker, int moveStun) {
        return moveStun == getWindupPoint();
    }

    public void runActions(MoveAction.RunMoment moment, A attacker, class_1309 user, Set<class_1309> targets) {
        for (MoveAction<?, ? super A> action : actions) {
            if (action.getRunMoment() == moment) {
                action.perform(attacker, user, targets);
            }
        }
    }

    // The user behind an attacker: a stand's user, or the attacker itself when it is living.
    protected static class_1309 userOf(Object attacker) {
        if (attacker instanceof StandEntity<?, ?> stand) {
            return stand.getUser();
        }
        return attacker instanceof class_1309 living ? living : null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + (name != null ? name.getString() : "") + ", class=" + moveClass + "]";
    }

    /** Extras every move codec reads besides the constructor values (applied with the builders). */
    public record Extras(boolean hyperArmor, int armor) {
        public static final Extras NONE = new Extras(false, 0);
        public static final Codec<Extras> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.BOOL.optionalFieldOf("hyper_armor", false).forGetter(Extras::hyperArmor),
                Codec.INT.optionalFieldOf("armor", 0).forGetter(Extras::armor)
        ).apply(instance, Extras::new));

        public static Extras of(AbstractMove<?, ?> move) {
            return new Extras(move.hasHyperArmor(), move.getArmor());
        }

        public <M extends AbstractMove<M, ?>> M applyTo(M move) {
            if (hyperArmor) {
                move.withHyperArmor();
            }
            return move.withArmor(armor);
        }
    }

    /** Codec helpers for a move class; getCodec() builds the codec from buildCodec once. */
    public abstract static class Type<M extends AbstractMove<M, ?>> implements MoveType<M> {
        private Codec<M> codec;

        protected abstract App<RecordCodecBuilder.Mu<M>, M> buildCodec(RecordCodecBuilder.Instance<M> instance);

        @Override
        public Codec<M> getCodec() {
            if (codec == null) {
                codec = RecordCodecBuilder.create(this::buildCodec);
            }
            return codec;
        }

        protected Products.P5<RecordCodecBuilder.Mu<M>, Extras, Integer, Integer, Integer, Float> baseDefault(RecordCodecBuilder.Instance<M> instance) {
            return instance.group(extras(), cooldown(), windup(), duration(), moveDistance());
        }

        protected App<RecordCodecBuilder.Mu<M>, M> baseDefault(RecordCodecBuilder.Instance<M> instance,
                                                              Function4<Integer, Integer, Integer, Float, M> factory) {
            return baseDefault(instance).apply(instance, (extras, cooldown, windup, duration, moveDistance) ->
                    extras.applyTo(factory.apply(cooldown, windup, duration, moveDistance)));
        }

        // For a codec of the base fields plus one more (baseDefault(instance).and(field)).
        protected <P> Function6<Extras, Integer, Integer, Integer, Float, P, M> applyExtras(
                Function5<Integer, Integer, Integer, Float, P, M> factory) {
            return (extras, cooldown, windup, duration, moveDistance, value) ->
                    extras.applyTo(factory.apply(cooldown, windup, duration, moveDistance, value));
        }

        protected RecordCodecBuilder<M, Extras> extras() {
            return Extras.CODEC.optionalFieldOf("extras", Extras.NONE).forGetter(Extras::of);
        }

        protected RecordCodecBuilder<M, Integer> cooldown() {
            return Codec.INT.optionalFieldOf("cooldown", 0).forGetter(AbstractMove::getCooldown);
        }

        protected RecordCodecBuilder<M, Integer> windup() {
            return Codec.INT.optionalFieldOf("windup", 0).forGetter(AbstractMove::getWindup);
        }

        protected RecordCodecBuilder<M, Integer> duration() {
            return Codec.INT.optionalFieldOf("duration", 0).forGetter(AbstractMove::getDuration);
        }

        protected RecordCodecBuilder<M, Float> moveDistance() {
            return Codec.FLOAT.optionalFieldOf("move_distance", 0.0F).forGetter(AbstractMove::getMoveDistance);
        }
    }
}
