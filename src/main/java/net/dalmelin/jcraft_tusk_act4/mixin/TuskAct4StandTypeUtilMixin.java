/*
 * Runs migrateStandId on the same tag and key at the head of readFromNBT, so a value stored as the
 * legacy id string is rewritten before JCraft resolves it. The result is ignored, the original
 * read always follows, and other values are left as they are.
 */
package net.dalmelin.jcraft_tusk_act4.mixin;

import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.api.stand.StandTypeUtil;
import net.dalmelin.jcraft_tusk_act4.compat.TuskAct4LegacyStandMigrator;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Migrates legacy Act 4 stand ids read through StandTypeUtil.
 */
@Mixin(value = StandTypeUtil.class, remap = false)
public abstract class TuskAct4StandTypeUtilMixin {

    @Inject(at = @At("HEAD"), method = "readFromNBT", remap = false)
    private static void jcraft_tusk_act4$migrateLegacyTuskAct4StandId(class_2487 tag, String key,
                                                                     CallbackInfoReturnable<StandType> cir) {
        TuskAct4LegacyStandMigrator.migrateStandId(tag, key);
    }
}
