// Stand-in for AzureLib (AzPlayBehaviors): only what the addon calls.
package mod.azure.azurelib.animation.play_behavior;

public final class AzPlayBehaviors {
    public static final AzPlayBehavior LOOP = new AzPlayBehavior("loop");
    public static final AzPlayBehavior HOLD_ON_LAST_FRAME = new AzPlayBehavior("hold_on_last_frame");
    public static final AzPlayBehavior PLAY_ONCE = new AzPlayBehavior("play_once");

    private AzPlayBehaviors() {
    }
}
