/*
 * Starts a new Tusk roll for a player whose stand changes from a Tusk type to a non-Tusk type,
 * except during loading. The HEAD injection on setTypeAndSkin makes the decision while the
 * shadowed type field still holds the old stand. The RETURN injection acts on that decision after
 * the new type is in place, so the two hooks must run as a pair around the same call.
 */
package net.dalmelin.jcraft_tusk_act4.mixin;

import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.common.component.impl.living.CommonStandComponentImpl;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskDataComponent;
import net.dalmelin.jcraft_tusk_act4.util.TuskStandRolls;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CommonStandComponentImpl.class, remap = false)
public abstract class TuskStandLossResetMixin {
    @Shadow @Final private class_1297 entity;
    @Shadow private StandType type;

    /**
     * Carries the HEAD decision to the RETURN hook of the same setTypeAndSkin call.
     */
    @Unique private boolean jcraft_tusk_act4$resetTuskRoll;

    @Inject(method = "setTypeAndSkin", at = @At("HEAD"), remap = false)
    private void jcraft_tusk_act4$captureTuskLoss(
            StandType newType,
            int skin,
            boolean loading,
            CallbackInfo ci
    ) {
        jcraft_tusk_act4$resetTuskRoll = !loading
                && TuskStandRolls.isTusk(type)
                && !TuskStandRolls.isTusk(newType);
    }

    @Inject(method = "setTypeAndSkin", at = @At("RETURN"), remap = false)
    private void jcraft_tusk_act4$resetTuskRollOnLoss(
            StandType newType,
            int skin,
            boolean loading,
            CallbackInfo ci
    ) {
        if (!jcraft_tusk_act4$resetTuskRoll) {
            return;
        }
        // The flag is cleared before any early return, so a stale true cannot trigger a reset on a
        // later, unrelated call.
        jcraft_tusk_act4$resetTuskRoll = false;

        // Only class_3222 entities get a new roll; any other stand holder is skipped after the
        // flag is cleared.
        if (!(entity instanceof class_3222 player)) {
            return;
        }

        TuskDataComponent tuskData = TuskComponents.TUSK.get(player);
        if (tuskData != null) {
            tuskData.startNewRoll();
        }
    }
}
