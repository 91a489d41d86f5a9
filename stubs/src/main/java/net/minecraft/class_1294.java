// Stand-in for Minecraft (class_1294, StatusEffects): only what the addon calls.
package net.minecraft;

public final class class_1294 {
    public static final class_1291 field_5907 = new class_1291(class_4081.field_18271, 0x9146F0);

    private class_1294() {
    }
}
