/*
 * Cancels isEdible with false for a jcraft:stand_disc stack whose string StandID names one of the
 * four Tusk acts in the jcraft_ta4 namespace. Any other item, a disc without that string tag, or
 * another stand id returns early, so the original method decides.
 */
package net.dalmelin.jcraft_tusk_act4.mixin;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reports Tusk stand discs as not edible.
 */
@Mixin(class_1799.class)
public abstract class TuskAct4StandDiscFoodMixin {
    private static final String STAND_DISC_NAMESPACE = "jcraft";
    private static final String STAND_DISC_PATH = "stand_disc";
    private static final String TUSK_STAND_NAMESPACE = "jcraft_ta4";

    @Inject(at = @At("HEAD"), method = "isEdible", cancellable = true)
    private void jcraft_tusk_act4$standDiscIsNotFood(CallbackInfoReturnable<Boolean> cir) {
        class_1799 stack = (class_1799) (Object) this;
        class_2960 itemId = class_7923.field_41178.method_10221(stack.method_7909());
        if (!STAND_DISC_NAMESPACE.equals(itemId.method_12836()) || !STAND_DISC_PATH.equals(itemId.method_12832())) {
            return;
        }

        class_2487 tag = stack.method_7969();
        // 8 is the NBT string tag type
        if (tag != null && tag.method_10573("StandID", 8) && isTuskStandId(tag.method_10558("StandID"))) {
            cir.setReturnValue(false);
        }
    }

    private static boolean isTuskStandId(String standId) {
        if (!standId.startsWith(TUSK_STAND_NAMESPACE + ":")) {
            return false;
        }
        // Strips the namespace and the colon. jcraft_ta4 is 10 characters, so for
        // jcraft_ta4:tusk_act_2 the substring from index 11 is tusk_act_2, which matches, while
        // jcraft_ta4:tusk_act_5 falls to false.
        return switch (standId.substring(TUSK_STAND_NAMESPACE.length() + 1)) {
            case "tusk_act_1", "tusk_act_2", "tusk_act_3", "tusk_act_4" -> true;
            default -> false;
        };
    }
}
