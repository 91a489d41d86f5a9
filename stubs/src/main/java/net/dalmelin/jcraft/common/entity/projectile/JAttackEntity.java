// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.common.entity.projectile;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

// Base of the base mod's attack entities: living entities that carry an attack rather than a mob.
public abstract class JAttackEntity extends class_1309 {
    protected JAttackEntity(class_1299<? extends JAttackEntity> type, class_1937 world) {
        super(type, world);
    }
}
