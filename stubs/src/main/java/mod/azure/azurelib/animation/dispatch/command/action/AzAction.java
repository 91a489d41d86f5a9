// Stand-in for AzureLib (AzAction): only what the addon calls.
package mod.azure.azurelib.animation.dispatch.command.action;

// One step of an animation command.
public interface AzAction {
}
