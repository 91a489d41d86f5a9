// Stand-in for Minecraft (class_1730, EnderChestInventory): only what the addon calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// 27 slots; plain storage only.
public class class_1730 implements class_1263 {
    public static final int SIZE = 27;

    private final List<class_1799> stacks = new ArrayList<>();
    private int dirtyCount;

    public class_1730() {
        for (int i = 0; i < SIZE; i++) {
            stacks.add(class_1799.EMPTY);
        }
    }

    @Override
    public int method_5439() {
        return stacks.size();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < stacks.size() ? stacks.get(slot) : class_1799.EMPTY;
    }

    public void setStack(int slot, class_1799 stack) {
        stacks.set(slot, stack == null ? class_1799.EMPTY : stack);
    }

    @Override
    public void method_5431() {
        dirtyCount++;
    }

    // how often markDirty was called
    public int getDirtyCount() {
        return dirtyCount;
    }
}
