// Stand-in for Minecraft (class_3417, SoundEvents): only what the addon calls.
package net.minecraft;

public final class class_3417 {
    // The ids are placeholders named after the fields; nothing here plays audio.
    public static final class_3414 field_14706 = class_3414.method_47908(new class_2960("minecraft", "field_14706"));
    public static final class_3414 field_15151 = class_3414.method_47908(new class_2960("minecraft", "field_15151"));

    private class_3417() {
    }
}
