// Stand-in for Minecraft (class_2602, ClientPlayPacketListener): only what the addon calls.
package net.minecraft;

public interface class_2602 {
}
