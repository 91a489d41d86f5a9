/*
 * Replaces stand disc item rendering for Tusk discs in the jcraft_ta4 namespace. The render hook
 * asks modelFor for a model id built from the disc's stand type and skin. A null id leaves the
 * normal renderer in charge; otherwise renderModel draws the baked inventory model for that id,
 * and the original render is cancelled.
 */
package net.dalmelin.jcraft_tusk_act4.mixin.client;

import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.client.renderer.item.StandDiscItemRenderer;
import net.dalmelin.jcraft.common.item.StandDiscItem;
import net.dalmelin.jcraft_tusk_act4.TuskAct4Addon;
import net.minecraft.class_1087;
import net.minecraft.class_1091;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = StandDiscItemRenderer.class, remap = false)
public abstract class TuskAct4StandDiscItemRendererMixin {
    @Inject(method = "render", at = @At("HEAD"), cancellable = true, require = 0)
    private static void jcraft_tusk_act4$renderTuskDisc(
            class_1799 stack,
            class_811 displayContext,
            class_4587 poseStack,
            class_4597 buffer,
            int packedLight,
            int packedOverlay,
            CallbackInfo ci
    ) {
        class_2960 model = modelFor(StandDiscItem.getStandType(stack), StandDiscItem.getSkin(stack));
        if (model == null) {
            return;
        }
        renderModel(model, displayContext, poseStack, buffer, packedLight, packedOverlay);
        // Cancelling happens only after a Tusk model was drawn, so every other disc still reaches
        // the default renderer.
        ci.cancel();
    }

    /**
     * Returns null for a missing type, for any namespace other than jcraft_ta4, or for a path that
     * is not tusk_act_1 to tusk_act_4. The skin is clamped to 0..3, so tusk_act_2 with skin 7
     * gives stand_disc_tusk_act_2_3, and with skin -1 gives stand_disc_tusk_act_2_0.
     */
    @Nullable
    private static class_2960 modelFor(@Nullable StandType type, int rawSkin) {
        if (type == null) {
            return null;
        }
        if (!"jcraft_ta4".equals(type.getId().method_12836())) {
            return null;
        }

        String standPath = type.getId().method_12832();
        if (!standPath.matches("tusk_act_[1-4]")) {
            return null;
        }

        int skin = Math.max(0, Math.min(3, rawSkin));
        return TuskAct4Addon.id("stand_disc_" + standPath + "_" + skin);
    }

    private static void renderModel(
            class_2960 modelLocation,
            class_811 displayContext,
            class_4587 poseStack,
            class_4597 buffer,
            int packedLight,
            int packedOverlay
    ) {
        // Pops the caller's pose entry and pushes a new one before drawing, so the model is
        // rendered from the pose beneath whatever the caller had last pushed.
        poseStack.method_22909();
        poseStack.method_22903();

        class_1799 renderStack = new class_1799(class_2246.field_10566);
        // Fetches the baked model for the computed id using the inventory variant; the item render
        // call below draws this model.
        class_1087 model = class_310.method_1551()
                .method_1554()
                .method_4742(new class_1091(modelLocation, "inventory"));

        class_310.method_1551().method_1480().method_23179(
                renderStack,
                displayContext,
                false,
                poseStack,
                buffer,
                packedLight,
                packedOverlay,
                model
        );
    }
}
