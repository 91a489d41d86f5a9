// Stand-in for Minecraft (class_2394, ParticleEffect): only what the addon calls.
package net.minecraft;

public interface class_2394 {
    // getType
    class_2396<?> method_10295();
}
