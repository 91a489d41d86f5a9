// Stand-in for Minecraft (class_4608, OverlayTexture): only what the addon calls.
package net.minecraft;

public final class class_4608 {
    // DEFAULT_UV (an arbitrary packed value here; nothing is textured)
    public static final int field_21444 = 0;

    private class_4608() {
    }
}
