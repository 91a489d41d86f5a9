/*
 * Calls migrateEntityTypeId at the head of the static lookup and ignores its result, so the
 * original method always runs afterwards on the possibly rewritten tag; only an exact legacy
 * string under "id" is changed, and a null tag is left to the original method.
 */
package net.dalmelin.jcraft_tusk_act4.mixin;

import java.util.Optional;

import net.dalmelin.jcraft_tusk_act4.compat.TuskAct4LegacyStandMigrator;
import net.minecraft.class_1299;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Migrates the legacy Act 4 entity id before the entity type lookup reads it.
 */
@Mixin(class_1299.class)
public abstract class TuskAct4EntityTypeMixin {

    @Inject(at = @At("HEAD"), method = "by")
    private static void jcraft_tusk_act4$migrateLegacyTuskAct4EntityId(class_2487 tag, CallbackInfoReturnable<Optional<class_1299<?>>> cir) {
        TuskAct4LegacyStandMigrator.migrateEntityTypeId(tag);
    }
}
