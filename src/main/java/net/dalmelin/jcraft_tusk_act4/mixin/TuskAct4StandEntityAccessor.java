/*
 * Gives static access to StandEntity's SKIN data key; Mixin supplies the body, so the
 * AssertionError only signals an unapplied accessor.
 */
package net.dalmelin.jcraft_tusk_act4.mixin;

import net.dalmelin.jcraft.api.stand.StandEntity;
import net.minecraft.class_2940;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = StandEntity.class, remap = false)
public interface TuskAct4StandEntityAccessor {

    @Accessor("SKIN")
    static class_2940<Integer> jcraft_tusk_act4$getSkinDataAccessor() {
        throw new AssertionError();
    }
}
