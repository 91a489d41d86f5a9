// Stand-in for Minecraft (class_3468, Stats): only what the addon calls.
package net.minecraft;

public final class class_3468 {
    // USED (items)
    public static final class_3448<class_1792> field_15372 = new class_3448<>("used");

    private class_3468() {
    }
}
