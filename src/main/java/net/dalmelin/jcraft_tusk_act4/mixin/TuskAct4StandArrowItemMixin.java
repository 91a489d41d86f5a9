/*
 * Replaces the random regular stand roll made when a stand arrow item is used with
 * TuskStandRolls.rollNonTuskStand, passing the original random source through unchanged.
 */
package net.dalmelin.jcraft_tusk_act4.mixin;

import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.common.item.StandArrowItem;
import net.dalmelin.jcraft_tusk_act4.util.TuskStandRolls;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Keeps stand arrow items from rolling Tusk stands.
 */
@Mixin(value = StandArrowItem.class, remap = false)
public abstract class TuskAct4StandArrowItemMixin {

    /**
     * With require = 0, the mixin still loads if use has no such call, and the unfiltered roll
     * then applies.
     */
    @Redirect(
            method = "use",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/dalmelin/jcraft/api/stand/StandTypeUtil;getRandomRegular(Lnet/minecraft/util/RandomSource;)Lnet/dalmelin/jcraft/api/stand/StandType;"
            ),
            require = 0
    )
    private StandType jcraft_tusk_act4$skipTuskOnArrowUse(class_5819 random) {
        return TuskStandRolls.rollNonTuskStand(random);
    }
}
