// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls (a mixin target).
package net.dalmelin.jcraft.common.entity.projectile;

import net.minecraft.class_1299;
import net.minecraft.class_1676;
import net.minecraft.class_1937;

public abstract class StandArrowEntity extends class_1676 {
    protected StandArrowEntity(class_1299<? extends StandArrowEntity> type, class_1937 world) {
        super(type, world);
    }
}
