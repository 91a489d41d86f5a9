// Stand-in for Minecraft (class_1661, PlayerInventory): only what the addon calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

// 36 main slots, 4 armor slots, 1 off-hand slot; plain storage only.
public class class_1661 implements class_1263 {
    public static final int MAIN_SIZE = 36;
    public static final int SIZE = 41;

    private final class_1657 player;
    private final List<class_1799> stacks = new ArrayList<>();
    private int dirtyCount;

    public class_1661(class_1657 player) {
        this.player = player;
        for (int i = 0; i < SIZE; i++) {
            stacks.add(class_1799.EMPTY);
        }
    }

    public class_1657 getPlayer() {
        return player;
    }

    @Override
    public int method_5439() {
        return stacks.size();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < stacks.size() ? stacks.get(slot) : class_1799.EMPTY;
    }

    // Moves the stack into the main slots (merging into equal stacks first) and lowers its count
    // by what was moved; true when all of it fit.
    public boolean insertStack(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        for (int slot = 0; slot < MAIN_SIZE && !stack.method_7960(); slot++) {
            class_1799 held = stacks.get(slot);
            if (!held.method_7960() && held.method_7909() == stack.method_7909()
                    && Objects.equals(held.method_7969(), stack.method_7969())) {
                int moved = Math.min(stack.getCount(), held.method_7909().getMaxCount() - held.getCount());
                if (moved > 0) {
                    held.increment(moved);
                    stack.method_7934(moved);
                }
            }
        }
        for (int slot = 0; slot < MAIN_SIZE && !stack.method_7960(); slot++) {
            if (stacks.get(slot).method_7960()) {
                int moved = Math.min(stack.getCount(), stack.method_7909().getMaxCount());
                class_1799 placed = stack.method_7972();
                placed.setCount(moved);
                stacks.set(slot, placed);
                stack.method_7934(moved);
            }
        }
        return stack.method_7960();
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
