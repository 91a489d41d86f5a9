/*
 * Passes the whole stack tag to migrateTag at the head of the static factory, so every nested
 * string equal to the legacy id is rewritten, not only the stand key, before the original method
 * builds the stack.
 */
package net.dalmelin.jcraft_tusk_act4.mixin;

import net.dalmelin.jcraft_tusk_act4.compat.TuskAct4LegacyStandMigrator;
import net.minecraft.class_1799;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Migrates legacy Act 4 stand ids in item stack NBT before the stack is read.
 */
@Mixin(class_1799.class)
public abstract class TuskAct4ItemStackMixin {

    @Inject(at = @At("HEAD"), method = "of")
    private static void jcraft_tusk_act4$migrateLegacyTuskAct4ItemStack(class_2487 tag, CallbackInfoReturnable<class_1799> cir) {
        TuskAct4LegacyStandMigrator.migrateTag(tag);
    }
}
