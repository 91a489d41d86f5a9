// Stand-in for Minecraft (class_327, TextRenderer): only what the addon calls.
package net.minecraft;

// Every character is CHAR_WIDTH pixels wide.
public class class_327 {
    public static final int CHAR_WIDTH = 6;

    public class_327() {
    }

    // getWidth
    public int method_1727(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }
}
