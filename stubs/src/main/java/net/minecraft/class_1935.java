// Stand-in for Minecraft (class_1935, ItemConvertible): only what the addon calls.
package net.minecraft;

public interface class_1935 {
    class_1792 asItem();
}
