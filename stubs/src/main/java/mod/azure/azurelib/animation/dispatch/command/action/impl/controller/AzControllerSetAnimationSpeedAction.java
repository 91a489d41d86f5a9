// Stand-in for AzureLib (AzControllerSetAnimationSpeedAction): only what the addon calls.
package mod.azure.azurelib.animation.dispatch.command.action.impl.controller;

import mod.azure.azurelib.animation.dispatch.command.action.AzAction;

public record AzControllerSetAnimationSpeedAction(String controllerName, double animationSpeed) implements AzAction {
}
