// Stand-in for Minecraft (class_1799, ItemStack): only what the addon calls.
package net.minecraft;

public final class class_1799 {
    private static final class_1792 AIR = new class_1792(new class_1792.class_1793());
    public static final class_1799 EMPTY = new class_1799(AIR, 0);

    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? AIR : item.asItem();
        this.count = count;
    }

    // Mixin target name: builds a stack from {id, Count, tag}; an unknown id gives EMPTY.
    public static class_1799 of(class_2487 nbt) {
        if (!nbt.method_10545("id")) {
            return EMPTY;
        }
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(nbt.method_10558("id")));
        if (item == null) {
            return EMPTY;
        }
        int count = nbt.method_10545("Count") ? nbt.method_10550("Count") : 1;
        class_1799 stack = new class_1799(item, count);
        if (nbt.method_10573("tag", class_2520.COMPOUND_TYPE)) {
            stack.nbt = nbt.method_10562("tag").method_10553();
        }
        return stack;
    }

    // isEmpty
    public boolean method_7960() {
        return this == EMPTY || item == AIR || count <= 0;
    }

    // getNbt (null when the stack has none)
    public class_2487 method_7969() {
        return nbt;
    }

    // getOrCreateNbt
    public class_2487 method_7948() {
        if (nbt == null) {
            nbt = new class_2487();
        }
        return nbt;
    }

    // getItem (an empty stack gives the air item)
    public class_1792 method_7909() {
        return method_7960() ? AIR : item;
    }

    public int getCount() {
        return method_7960() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    // decrement
    public void method_7934(int amount) {
        setCount(count - amount);
    }

    public void increment(int amount) {
        setCount(count + amount);
    }

    // copy (the NBT is copied too)
    public class_1799 method_7972() {
        if (method_7960()) {
            return EMPTY;
        }
        class_1799 copy = new class_1799(item, count);
        if (nbt != null) {
            copy.nbt = nbt.method_10553();
        }
        return copy;
    }

    // isOf
    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    // Mixin target name
    public boolean isEdible() {
        return method_7909().isFood();
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(method_7909());
        return getCount() + " " + id + (nbt != null ? " " + nbt : "");
    }
}
