// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.attack.core;

import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

// The kind of a move action, with the codec its actions are read with.
public abstract class MoveActionType<A> {
    protected static final Codec<MoveAction.RunMoment> RUN_MOMENT_CODEC = new Codec.Primitive<>("run_moment");

    public abstract Codec<A> getCodec();

    // The run moment field every action codec starts with.
    protected <O> RecordCodecBuilder<O, MoveAction.RunMoment> runMoment() {
        return RUN_MOMENT_CODEC.optionalFieldOf("run_moment", MoveAction.RunMoment.ON_INIT)
                .forGetter(action -> ((MoveAction<?, ?>) action).getRunMoment());
    }

    // Makes the action from its own field and gives it the run moment read before it.
    protected <F> BiFunction<MoveAction.RunMoment, F, A> apply(Function<F, ? extends A> factory) {
        return (moment, value) -> {
            A action = factory.apply(value);
            if (action instanceof MoveAction<?, ?> moveAction) {
                moveAction.setRunMoment(moment);
            }
            return action;
        };
    }
}
