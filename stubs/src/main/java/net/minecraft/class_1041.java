// Stand-in for Minecraft (class_1041, Window): only what the addon calls.
package net.minecraft;

public class class_1041 {
    private int scaledWidth = 427;
    private int scaledHeight = 240;

    public class_1041() {
    }

    // getScaledWidth
    public int method_4486() {
        return scaledWidth;
    }

    // getScaledHeight
    public int method_4502() {
        return scaledHeight;
    }
}
