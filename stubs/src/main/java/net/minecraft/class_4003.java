// Stand-in for Minecraft (class_4003, SpriteBillboardParticle): only what the addon calls.
package net.minecraft;

public abstract class class_4003 extends class_3940 {
    protected class_4003(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    // Picks the sprite; no sprite is drawn here.
    protected void method_18140(class_4002 spriteProvider) {
    }
}
