// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehavior;

public final class Attacks {
    private Attacks() {
    }

    // The command that plays an attack animation on the controller at normal speed.
    public static AzCommand createAnimationCommand(String controller, String animation, AzPlayBehavior behavior) {
        return AzCommand.create(controller, animation, behavior);
    }
}
