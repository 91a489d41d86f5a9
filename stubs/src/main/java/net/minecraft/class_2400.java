// Stand-in for Minecraft (class_2400, DefaultParticleType): only what the addon calls.
package net.minecraft;

// A particle type without parameters: the type is its own effect.
public class class_2400 extends class_2396<class_2400> implements class_2394 {
    protected class_2400(boolean alwaysShow) {
        super(alwaysShow);
    }

    // returns this
    public class_2400 method_29140() {
        return this;
    }

    // getType
    @Override
    public class_2396<?> method_10295() {
        return this;
    }
}
