// Stand-in for Minecraft (class_4174, FoodComponent): only what the addon calls.
package net.minecraft;

/**
 * Minecraft's FoodComponent also carries meat, snack and status-effect data, with matching builder
 * methods; this stub keeps only hunger, saturation and always-edible.
 */
public class class_4174 {
    private final int hunger;
    private final float saturationModifier;
    private final boolean alwaysEdible;

    public class_4174(int hunger, float saturationModifier, boolean alwaysEdible) {
        this.hunger = hunger;
        this.saturationModifier = saturationModifier;
        this.alwaysEdible = alwaysEdible;
    }

    // Builder
    public static class class_4175 {
        private int hunger;
        private float saturationModifier;
        private boolean alwaysEdible;

        public class_4175() {
        }

        // hunger
        public class_4174.class_4175 method_19238(int hunger) {
            this.hunger = hunger;
            return this;
        }

        // saturationModifier
        public class_4174.class_4175 method_19237(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        // alwaysEdible
        public class_4174.class_4175 method_19240() {
            this.alwaysEdible = true;
            return this;
        }

        // build
        public class_4174 method_19242() {
            return new class_4174(hunger, saturationModifier, alwaysEdible);
        }
    }
}
