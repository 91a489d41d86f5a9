// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.client.renderer.entity;

import mod.azure.azurelib.animation.AzAnimator;
import net.minecraft.class_2960;

// Animator of an entity renderer; by default every entity uses the animation file it was built with.
public abstract class EntityAnimator<E> implements AzAnimator<E> {
    private final class_2960 animationLocation;

    public EntityAnimator(class_2960 animationLocation) {
        this.animationLocation = animationLocation;
    }

    @Override
    public class_2960 getAnimationLocation(E animatable) {
        return animationLocation;
    }
}
