// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.common.attack.actions;

import java.util.Set;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.dalmelin.jcraft.api.attack.core.MoveAction;
import net.dalmelin.jcraft.api.attack.core.MoveActionType;
import net.dalmelin.jcraft.common.util.JUtils;
import net.minecraft.class_1309;

// Plays a player animation on the stand's user.
public class UserAnimationAction<A> extends MoveAction<UserAnimationAction<A>, A> {
    private final String animation;

    private UserAnimationAction(String animation) {
        this.animation = animation;
    }

    public static <A> UserAnimationAction<A> play(String animationId) {
        return new UserAnimationAction<>(animationId);
    }

    public String getAnimation() {
        return animation;
    }

    @Override
    public void perform(A attacker, class_1309 user, Set<class_1309> targets) {
        JUtils.playAnim(user, animation);
    }

    @Override
    @SuppressWarnings("unchecked")
    public MoveActionType<UserAnimationAction<A>> getType() {
        return (MoveActionType<UserAnimationAction<A>>) (MoveActionType<?>) Type.INSTANCE;
    }

    public static class Type extends MoveActionType<UserAnimationAction<?>> {
        public static final Type INSTANCE = new Type();

        @Override
        public Codec<UserAnimationAction<?>> getCodec() {
            return RecordCodecBuilder.create(instance -> instance.group(
                    runMoment(),
                    Codec.STRING.fieldOf("animation").forGetter(UserAnimationAction::getAnimation)
            ).apply(instance, apply(UserAnimationAction::play)));
        }
    }
}
