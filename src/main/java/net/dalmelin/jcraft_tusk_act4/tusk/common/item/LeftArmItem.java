/*
 * Defines an item that passes its method_7836 call to SaintsLeftArmUseHandler.use with world, user
 * and hand unchanged, and returns that result as is. It holds no state of its own.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.item;

import lombok.NonNull;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

/**
 * Stand-summoning item that grants Tusk stands.
 */
public class LeftArmItem extends class_1792 {
    public LeftArmItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    @NonNull
    public class_1271<class_1799> method_7836(@NonNull class_1937 world, @NonNull class_1657 user, @NonNull class_1268 hand) {
        return SaintsLeftArmUseHandler.use(world, user, hand);
    }
}
