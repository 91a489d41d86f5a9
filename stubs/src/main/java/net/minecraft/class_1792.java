// Stand-in for Minecraft (class_1792, Item): only what the addon calls.
package net.minecraft;

import java.util.List;

public class class_1792 implements class_1935 {
    private final int maxCount;
    private final class_1814 rarity;
    private final class_4174 foodComponent;

    public class_1792(class_1792.class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.rarity = settings.rarity;
        this.foodComponent = settings.foodComponent;
    }

    @Override
    public class_1792 asItem() {
        return this;
    }

    // use: food starts being eaten (consume), anything else passes
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Food always starts being eaten here. The game first checks that the player can eat, and
        // fails otherwise unless the food is always edible.
        if (isFood()) {
            return class_5328.method_29282(world, user, hand);
        }
        return class_1271.method_22430(user.method_5998(hand));
    }

    // finishUsing: food is eaten (one item used up unless the user is a creative player)
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        if (isFood()) {
            // Only the count drops here; in the game, eating also feeds the player and plays a
            // sound.
            if (!(user instanceof class_1657 player && player.method_7337())) {
                stack.method_7934(1);
            }
        }
        return stack;
    }

    // getUseAction
    public class_1839 method_7853(class_1799 stack) {
        return isFood() ? class_1839.EAT : class_1839.NONE;
    }

    // getMaxUseTime
    public int method_7881(class_1799 stack) {
        return isFood() ? 32 : 0;
    }

    // appendTooltip
    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isFood() {
        return foodComponent != null;
    }

    // Settings
    public static class class_1793 {
        private int maxCount = 64;
        private class_1814 rarity = class_1814.COMMON;
        private class_4174 foodComponent;

        public class_1793() {
        }

        // rarity
        public class_1792.class_1793 method_7894(class_1814 rarity) {
            this.rarity = rarity;
            return this;
        }

        // maxCount
        public class_1792.class_1793 method_7889(int max) {
            this.maxCount = max;
            return this;
        }

        // food
        public class_1792.class_1793 method_19265(class_4174 food) {
            this.foodComponent = food;
            return this;
        }
    }
}
