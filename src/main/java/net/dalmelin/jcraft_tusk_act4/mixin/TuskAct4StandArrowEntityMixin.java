/*
 * Redirects JCraft's random regular stand roll inside the arrow projectile's entity hit to
 * TuskStandRolls.rollNonTuskStand, with the same random source.
 */
package net.dalmelin.jcraft_tusk_act4.mixin;

import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.common.entity.projectile.StandArrowEntity;
import net.dalmelin.jcraft_tusk_act4.util.TuskStandRolls;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Keeps stand arrow projectiles from rolling Tusk stands.
 */
@Mixin(value = StandArrowEntity.class, remap = false)
public abstract class TuskAct4StandArrowEntityMixin {

    /**
     * With require = 0, a missing call site is skipped silently, and the hit then keeps JCraft's
     * unfiltered roll.
     */
    @Redirect(
            method = "onHitEntity",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/dalmelin/jcraft/api/stand/StandTypeUtil;getRandomRegular(Lnet/minecraft/util/RandomSource;)Lnet/dalmelin/jcraft/api/stand/StandType;"
            ),
            require = 0
    )
    private StandType jcraft_tusk_act4$skipTuskOnArrowProjectile(class_5819 random) {
        return TuskStandRolls.rollNonTuskStand(random);
    }
}
