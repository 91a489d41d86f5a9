// Stand-in for Minecraft (class_310, MinecraftClient): only what the addon calls.
package net.minecraft;

// The client singleton: holds the client player (null until set) and the plain HUD helpers.
public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_327 field_1772;
    public class_329 field_1705;

    private final class_1041 window = new class_1041();
    private final class_918 itemRenderer = new class_918();
    private final class_1092 bakedModelManager = new class_1092();

    protected class_310() {
        this.field_1772 = new class_327();
        this.field_1705 = new class_329(this);
    }

    // getInstance (created on first use)
    public static synchronized class_310 method_1551() {
        if (instance == null) {
            instance = new class_310();
        }
        return instance;
    }

    // Drops the singleton so the next method_1551() builds a fresh client.
    public static synchronized void reset() {
        instance = null;
    }

    // getWindow
    public class_1041 method_22683() {
        return window;
    }

    // getItemRenderer
    public class_918 method_1480() {
        return itemRenderer;
    }

    // getBakedModelManager
    public class_1092 method_1554() {
        return bakedModelManager;
    }
}
