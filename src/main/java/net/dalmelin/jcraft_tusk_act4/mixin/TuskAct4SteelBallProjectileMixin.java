/*
 * Hooks a steel ball projectile class from another mod so that the Tusk Act 4 horse unlock handler
 * runs at the start of each projectile tick and each entity hit. The handler receives the
 * projectile as an entity and, on hits, the entity taken from the hit result.
 */
package net.dalmelin.jcraft_tusk_act4.mixin;

import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskAct4HorseUnlockHandler;
import net.minecraft.class_1297;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.samuel.jcraftspinaddon.entity.SteelBallProjectile", remap = false)
public abstract class TuskAct4SteelBallProjectileMixin {
    /**
     * require = 0 makes each injection optional, so whichever of the paired method names exists in
     * the target is hooked, and the other is skipped without failing.
     */
    @Inject(method = "tick", at = @At("HEAD"), require = 0)
    private void jcraft_tusk_act4$tryHorseUnlockTickNamed(CallbackInfo ci) {
        TuskAct4HorseUnlockHandler.tryStartFromSteelBallTick((net.minecraft.class_1297) (Object) this);
    }

    @Inject(method = "method_5773", at = @At("HEAD"), require = 0, remap = false)
    private void jcraft_tusk_act4$tryHorseUnlockTickIntermediary(CallbackInfo ci) {
        TuskAct4HorseUnlockHandler.tryStartFromSteelBallTick((net.minecraft.class_1297) (Object) this);
    }

    @Inject(method = "onHitEntity", at = @At("HEAD"), require = 0)
    private void jcraft_tusk_act4$tryHorseUnlockNamed(class_3966 hitResult, CallbackInfo ci) {
        TuskAct4HorseUnlockHandler.tryStartFromSteelBall((net.minecraft.class_1297) (Object) this, hitResult.method_17782());
    }

    @Inject(method = "method_7454", at = @At("HEAD"), require = 0, remap = false)
    private void jcraft_tusk_act4$tryHorseUnlockIntermediary(class_3966 hitResult, CallbackInfo ci) {
        TuskAct4HorseUnlockHandler.tryStartFromSteelBall((net.minecraft.class_1297) (Object) this, hitResult.method_17782());
    }
}
