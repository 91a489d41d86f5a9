/*
 * Starts the Tusk horse unlock when a thrown steel ball hits an entity. Both injected hooks
 * forward the hit result to one shared helper, which checks the projectile's item and hands the
 * projectile and the hit entity to TuskAct4HorseUnlockHandler.
 */
package net.dalmelin.jcraft_tusk_act4.mixin;

import net.dalmelin.jcraft.api.registry.JItemRegistry;
import net.dalmelin.jcraft.common.entity.projectile.ItemTossProjectile;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskAct4HorseUnlockHandler;
import net.minecraft.class_1799;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks steel ball impacts to start the horse unlock. Injects into both the named and the
 * intermediary name of the entity hit method.
 */
@Mixin(value = ItemTossProjectile.class, remap = false)
public abstract class TuskAct4ItemTossProjectileMixin {

    @Shadow(remap = false)
    public abstract class_1799 getItem();

    @Inject(method = "onHitEntity", at = @At("HEAD"), require = 0)
    private void jcraft_tusk_act4$tryHorseUnlockNamed(class_3966 hitResult, CallbackInfo ci) {
        jcraft_tusk_act4$tryHorseUnlock(hitResult);
    }

    /**
     * With require = 0 on both hooks, a method name that does not exist at runtime is skipped
     * instead of failing mixin application.
     */
    @Inject(method = "method_7454", at = @At("HEAD"), require = 0, remap = false)
    private void jcraft_tusk_act4$tryHorseUnlockIntermediary(class_3966 hitResult, CallbackInfo ci) {
        jcraft_tusk_act4$tryHorseUnlock(hitResult);
    }

    private void jcraft_tusk_act4$tryHorseUnlock(class_3966 hitResult) {
        class_1799 stack = getItem();
        if (!stack.method_31574(JItemRegistry.STEEL_BALL.get())) {
            return;
        }
        // The double cast through Object lets the mixin class pass itself as the target type it is
        // merged into.
        TuskAct4HorseUnlockHandler.tryStartFromSteelBall((ItemTossProjectile) (Object) this, hitResult.method_17782());
    }
}
