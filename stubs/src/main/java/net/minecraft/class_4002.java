// Stand-in for Minecraft (class_4002, SpriteProvider): only what the addon calls.
package net.minecraft;

// Sprites of a particle type; nothing is drawn here, so it carries no members.
public interface class_4002 {
}
