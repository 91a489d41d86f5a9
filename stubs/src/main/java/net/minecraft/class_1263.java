// Stand-in for Minecraft (class_1263, Inventory): only what the addon calls.
package net.minecraft;

public interface class_1263 {
    // size
    int method_5439();

    // getStack
    class_1799 method_5438(int slot);

    // markDirty
    void method_5431();
}
