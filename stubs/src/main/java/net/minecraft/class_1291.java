// Stand-in for Minecraft (class_1291, StatusEffect): only what the addon calls.
package net.minecraft;

// Base of every status effect; own effects extend it and may override the two update hooks.
public class class_1291 {
    private final class_4081 category;
    private final int color;

    protected class_1291(class_4081 category, int color) {
        this.category = category;
        this.color = color;
    }

    // canApplyUpdateEffect: whether method_5572 runs this tick (never, by default)
    public boolean method_5552(int duration, int amplifier) {
        return false;
    }

    // applyUpdateEffect
    public void method_5572(class_1309 entity, int amplifier) {
    }
}
