/*
 * Renders the Tusk Act 4 stand, choosing its model and texture by a fallback chain. Shared
 * additional-stand skins are checked first, then this addon's own skin assets keyed by the
 * entity's raw skin index, and finally the default model or base stand texture. The render type is
 * built from the same texture lookup, so model, texture and render type follow one skin choice. A
 * nested afterimage layer redraws the model as fading copies trailing the stand's movement, but
 * only in armorless mode.
 */
package net.dalmelin.jcraft_tusk_act4.client.renderer.entity.stands;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import lombok.NonNull;

import mod.azure.azurelib.render.AzRendererPipelineContext;

import net.dalmelin.jcraft.client.renderer.entity.layer.AbstractRenderLayer;
import net.dalmelin.jcraft.client.renderer.entity.stands.StandEntityRenderer;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft_additions.common.skins.AdditionalStandSkins;
import net.dalmelin.jcraft_tusk_act4.TuskAct4Addon;
import net.dalmelin.jcraft_tusk_act4.client.TuskAct4AdditionalSkinAssets;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.mixin.TuskAct4StandEntityAccessor;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class TuskAct4Renderer extends StandEntityRenderer<TuskAct4Entity> {
    /**
     * Default geometry, used when neither skin source supplies a model.
     */
    public static final ResourceLocation MODEL = TuskAct4Addon.id("geo/tusk_act_4.geo.json");

    public TuskAct4Renderer(@NonNull EntityRendererProvider.Context context) {
        // The builder lambda adds the afterimage layer and routes the render type through
        // renderType, so it uses the texture chosen by getTexture.
        super(
                context,
                b -> b.addRenderLayer(new TuskAct4AfterimageLayer())
                        .setRenderType(TuskAct4Renderer::renderType),
                TuskAct4Renderer::getModel,
                TuskAct4Renderer::getTexture,
                TuskAct4AddonRegistry.TUSK_ACT_4.get(),
                false,
                false,
                0,
                0,
                90
        );
    }

    @NotNull
    private static RenderType renderType(@NonNull TuskAct4Entity sc) {
        // The texture is looked up on each call, so a skin change on the entity takes effect on
        // the next frame.
        return renderTypeOf(sc, getTexture(sc));
    }

    private static ResourceLocation getTexture(TuskAct4Entity sc) {
        ResourceLocation texture = AdditionalStandSkins.textureFor(sc);
        if (texture != null) return texture;

        texture = TuskAct4AdditionalSkinAssets.textureFor(getRawSkin(sc));
        // The addon's skin assets return null for a skin index they do not handle, which falls
        // through to the stand's standard texture.
        return texture == null ? StandEntityRenderer.getTextureLocation(sc) : texture;
    }

    private static ResourceLocation getModel(TuskAct4Entity sc) {
        ResourceLocation model = AdditionalStandSkins.modelFor(sc);
        if (model != null) return model;

        model = TuskAct4AdditionalSkinAssets.modelFor(getRawSkin(sc));
        return model == null ? MODEL : model;
    }

    private static int getRawSkin(TuskAct4Entity sc) {
        // Reads the raw skin index from the entity's tracked data through the mixin-exposed skin
        // accessor.
        return sc.m_20088_().m_135370_(TuskAct4StandEntityAccessor.jcraft_tusk_act4$getSkinDataAccessor());
    }

    /**
     * Draws three translucent copies of the stand behind it along its movement, each a further
     * step back and fainter.
     */
    private static class TuskAct4AfterimageLayer extends AbstractRenderLayer<TuskAct4Entity> {

        @Override
        public void render(@NonNull AzRendererPipelineContext<UUID, TuskAct4Entity> pc) {
            TuskAct4Entity animatable = pc.animatable();
            PoseStack poseStack = pc.poseStack();

            if (animatable.getMode() == TuskAct4Entity.Mode.ARMORLESS && animatable.hasUser()) {
                Vec3 velocity = JUtils.deltaPos(animatable);
                LivingEntity user = animatable.getUser();
                // hasUser() passing is not taken as a guarantee that getUser() is non-null, so a
                // null user ends rendering here.
                if (user == null) return;

                for (int i = 0; i < 3; ++i) {
                    // Each copy is shifted against the motion. For i = 0, 1, 2 the scale is -0.4,
                    // -0.8 and -1.2, so copies sit 0.4, 0.8 and 1.2 movement-steps back.
                    final float offsetScale = -(i + 1) / 2.5F;
                    double y = velocity.f_82480_;
                    // Ignore small vertical movement
                    if (-0.2 < y && y < 0.2) y = 0;
                    // Saves the pose so this copy's translation applies only to its own redraw.
                    poseStack.m_85836_();
                    poseStack.m_85837_(velocity.f_82479_ * offsetScale, y * offsetScale, velocity.f_82481_ * offsetScale);

                    // Alpha falls from 1.0 to 2/3 to 1/3, so the nearest copy is the most opaque.
                    pc.setAlpha((3 - i) / 3.0f);
                    pc.rendererPipeline().reRender(pc);
                    // Restores the pose so offsets do not add up across iterations or carry into
                    // later layers.
                    poseStack.m_85849_();
                }
            }
        }
    }

}
