// Stand-in for Minecraft (class_7923, Registries): only what the addon calls.
package net.minecraft;

public final class class_7923 {
    // The same registry object that class_2378.of(class_7924.field_41197) returns; unknown items report minecraft:air.
    public static final class_2378<class_1792> field_41178 = class_2378.of(class_7924.field_41197);

    static {
        field_41178.setDefaultId(new class_2960("minecraft", "air"));
    }

    private class_7923() {
    }
}
