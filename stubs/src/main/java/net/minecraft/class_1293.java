// Stand-in for Minecraft (class_1293, StatusEffectInstance): only what the addon calls.
package net.minecraft;

public class class_1293 {
    private final class_1291 effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean showParticles;
    private final boolean showIcon;

    public class_1293(class_1291 effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = showParticles;
        this.showIcon = showIcon;
    }

    public class_1291 getEffectType() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    // One game tick on the entity: runs the effect's update hook when it asks to, then counts down.
    // Returns false once the effect has run out.
    public boolean tick(class_1309 entity) {
        if (duration > 0) {
            if (effect.method_5552(duration, amplifier)) {
                effect.method_5572(entity, amplifier);
            }
            duration--;
        }
        return duration > 0;
    }

    @Override
    public String toString() {
        return "StatusEffectInstance[" + effect + " x " + (amplifier + 1) + ", " + duration + " ticks]";
    }
}
