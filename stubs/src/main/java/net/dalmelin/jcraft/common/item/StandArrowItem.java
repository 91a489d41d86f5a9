// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls (a mixin target).
package net.dalmelin.jcraft.common.item;

import net.minecraft.class_1792;

public class StandArrowItem extends class_1792 {
    public StandArrowItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
