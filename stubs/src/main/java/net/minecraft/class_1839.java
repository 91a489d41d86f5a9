// Stand-in for Minecraft (class_1839, UseAction): only what the addon calls.
package net.minecraft;

public enum class_1839 {
    NONE,
    EAT,
    field_8946
}
