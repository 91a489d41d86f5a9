// Stand-in for AzureLib (AzCommand): only what the addon calls.
package mod.azure.azurelib.animation.dispatch.command;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import mod.azure.azurelib.animation.dispatch.command.action.AzAction;
import mod.azure.azurelib.animation.dispatch.command.action.impl.controller.AzControllerPlayAnimationAction;
import mod.azure.azurelib.animation.dispatch.command.action.impl.controller.AzControllerSetAnimationSpeedAction;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehavior;
import net.minecraft.class_1297;

/**
 * A list of animation actions. Sending it for an entity records it as that entity's last command
 * (there is no animation system to play it).
 */
public record AzCommand(List<AzAction> actions) {
    private static final Map<class_1297, AzCommand> LAST_SENT = new WeakHashMap<>();

    public AzCommand {
        actions = List.copyOf(actions);
    }

    // Plays the animation on the controller at normal speed.
    public static AzCommand create(String controller, String animation, AzPlayBehavior behavior) {
        return new AzCommand(List.of(
                new AzControllerPlayAnimationAction(controller, animation, behavior),
                new AzControllerSetAnimationSpeedAction(controller, 1.0)
        ));
    }

    public void sendForEntity(class_1297 entity) {
        synchronized (LAST_SENT) {
            LAST_SENT.put(entity, this);
        }
    }

    // The last command sent for the entity, or null if none was.
    public static AzCommand lastSentFor(class_1297 entity) {
        synchronized (LAST_SENT) {
            return LAST_SENT.get(entity);
        }
    }

    // Name of the animation this command plays, or null if it plays none.
    public String animationName() {
        for (AzAction action : actions) {
            if (action instanceof AzControllerPlayAnimationAction play) {
                return play.animationName();
            }
        }
        return null;
    }
}
