// Stand-in for Minecraft (class_2246, Blocks): only what the addon calls.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10566 = new class_2248();

    private class_2246() {
    }
}
