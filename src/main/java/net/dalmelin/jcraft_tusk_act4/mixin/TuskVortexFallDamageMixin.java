/*
 * Cancels fall damage once for a living entity that carries the jcraft_ta4_vortex_fall_protected
 * tag. The tag is removed, field_6017 is set to zero, and causeFallDamage returns false, so only
 * the next landing is protected.
 */
package net.dalmelin.jcraft_tusk_act4.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class TuskVortexFallDamageMixin {
    @Inject(method = "causeFallDamage", at = @At("HEAD"), cancellable = true)
    private void jcraft_tusk_act4$consumeVortexFallProtection(
            float fallDistance,
            float damageMultiplier,
            class_1282 damageSource,
            CallbackInfoReturnable<Boolean> cir
    ) {
        class_1309 self = (class_1309) (Object) this;

        if (!self.method_5752().contains("jcraft_ta4_vortex_fall_protected")) {
            return;
        }

        self.method_5738("jcraft_ta4_vortex_fall_protected");
        // Zeroing this field as well as cancelling the call stops the skipped fall from carrying
        // over into a later landing.
        self.field_6017 = 0.0F;
        cir.setReturnValue(false);
    }
}
