// Stand-in for Minecraft (class_2183, EntityAnchorArgumentType): only what the addon calls.
package net.minecraft;

public class class_2183 {
    private class_2183() {
    }

    // EntityAnchor
    public enum class_2184 {
        field_9851
    }
}
