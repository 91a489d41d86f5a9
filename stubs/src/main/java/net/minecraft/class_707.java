// Stand-in for Minecraft (class_707, ParticleFactory): only what the addon calls.
package net.minecraft;

// Creates the client particle of one particle type at a position.
public interface class_707<T extends class_2394> {
    class_703 method_3090(T parameters, class_638 world, double x, double y, double z,
                          double velocityX, double velocityY, double velocityZ);
}
