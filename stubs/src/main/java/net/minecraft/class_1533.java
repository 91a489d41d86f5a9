// Stand-in for Minecraft (class_1533, ItemFrameEntity): only what the addon calls.
package net.minecraft;

public class class_1533 extends class_1297 {
    private class_1799 heldStack = class_1799.EMPTY;

    public class_1533(class_1299<? extends class_1533> type, class_1937 world) {
        super(type, world);
    }

    public class_1799 method_6940() {
        // This is always empty here; the game's frame returns the item it displays.
        return heldStack;
    }

    @Override
    protected void method_5693() {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }

    @Override
    public class_2596<class_2602> method_18002() {
        return new class_2604(this);
    }
}
