// Stand-in for Minecraft (class_2596, Packet): only what the addon calls.
package net.minecraft;

public interface class_2596<T> {
}
