// Stand-in for AzureLib (controller play-animation action): the step AzCommand.create builds.
package mod.azure.azurelib.animation.dispatch.command.action.impl.controller;

import mod.azure.azurelib.animation.dispatch.command.action.AzAction;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehavior;

public record AzControllerPlayAnimationAction(String controllerName, String animationName, AzPlayBehavior playBehavior)
        implements AzAction {
}
