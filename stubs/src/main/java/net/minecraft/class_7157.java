// Stand-in for Minecraft (class_7157, CommandRegistryAccess): only what the addon calls.
package net.minecraft;

public interface class_7157 {
}
