// Stand-in for AzureLib (animator type made by AzEntityRendererConfig's animator provider).
package mod.azure.azurelib.animation;

import net.minecraft.class_2960;

public interface AzAnimator<T> {
    // The animation file used for the animatable.
    class_2960 getAnimationLocation(T animatable);
}
