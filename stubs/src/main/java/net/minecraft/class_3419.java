// Stand-in for Minecraft (class_3419, SoundCategory): only what the addon calls.
package net.minecraft;

public enum class_3419 {
    field_15248
}
