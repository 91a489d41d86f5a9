// Stand-in for Minecraft (class_1836, TooltipContext): only what the addon calls.
package net.minecraft;

public interface class_1836 {
}
