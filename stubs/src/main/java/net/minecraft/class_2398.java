// Stand-in for Minecraft (class_2398, ParticleTypes): only what the addon calls.
package net.minecraft;

public final class class_2398 {
    public static final class_2400 field_11205 = new class_2400(false);

    private class_2398() {
    }
}
