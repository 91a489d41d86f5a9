// Stand-in for AzureLib (AzPlayBehavior): only what the addon calls.
package mod.azure.azurelib.animation.play_behavior;

public final class AzPlayBehavior {
    private final String name;

    public AzPlayBehavior(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
