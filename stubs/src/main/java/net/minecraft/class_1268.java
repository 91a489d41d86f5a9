// Stand-in for Minecraft (class_1268, Hand): only what the addon calls.
package net.minecraft;

public enum class_1268 {
    field_5808,
    field_5810
}
