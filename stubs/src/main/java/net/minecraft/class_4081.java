// Stand-in for Minecraft (class_4081, StatusEffectCategory): only what the addon calls.
package net.minecraft;

public enum class_4081 {
    field_18271
}
