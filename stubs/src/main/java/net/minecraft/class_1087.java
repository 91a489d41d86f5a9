// Stand-in for Minecraft (class_1087, BakedModel): only what the addon calls.
package net.minecraft;

public interface class_1087 {
}
