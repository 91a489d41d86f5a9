// Stand-in for Minecraft (class_2943, TrackedDataHandlerRegistry): only what the addon calls.
package net.minecraft;

public final class class_2943 {
    public static final class_2941<Integer> field_13327 = () -> Integer.class;
    public static final class_2941<Float> field_13320 = () -> Float.class;
    public static final class_2941<Boolean> field_13323 = () -> Boolean.class;

    private class_2943() {
    }
}
