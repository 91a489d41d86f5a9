// Stand-in for Minecraft (class_1311, SpawnGroup): only what the addon calls.
package net.minecraft;

public enum class_1311 {
    field_6294,
    field_17715
}
