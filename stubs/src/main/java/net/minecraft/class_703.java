// Stand-in for Minecraft (class_703, Particle): only what the addon calls.
package net.minecraft;

// A client particle at a fixed position that ages each tick and is dead after its max age.
public abstract class class_703 {
    protected final class_638 field_3851;
    protected double field_3874;
    protected double field_3854;
    protected double field_3871;
    protected int field_3866;
    protected int field_3847;
    protected float field_3841 = 1.0f;
    private boolean dead;

    protected class_703(class_638 world, double x, double y, double z) {
        this.field_3851 = world;
        this.field_3874 = x;
        this.field_3854 = y;
        this.field_3871 = z;
    }

    public void method_3070() {
        if (field_3866++ >= field_3847) {
            dead = true;
        }
    }

    public boolean isDead() {
        return dead;
    }

    public float getAlpha() {
        return field_3841;
    }

    public abstract class_3999 method_18122();
}
