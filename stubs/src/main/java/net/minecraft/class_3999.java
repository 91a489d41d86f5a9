// Stand-in for Minecraft (class_3999, ParticleTextureSheet): only what the addon calls.
package net.minecraft;

public enum class_3999 {
    field_17829
}
