// Stand-in for Minecraft (class_811, ModelTransformationMode): only what the addon calls.
package net.minecraft;

public enum class_811 {
    NONE,
    GUI,
    GROUND,
    FIXED
}
