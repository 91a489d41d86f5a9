// Stand-in for Minecraft (class_1814, Rarity): only what the addon calls.
package net.minecraft;

public enum class_1814 {
    COMMON,
    field_8903
}
