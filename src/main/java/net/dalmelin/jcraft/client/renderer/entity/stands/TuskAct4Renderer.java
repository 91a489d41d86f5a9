/*
 * Renders the Tusk Act 4 stand, taking its model and texture from the additional-skin lookups
 * before falling back to the base ones, and draws an afterimage layer and a rapier layer on top.
 * getTexture is public and is also used for the stand-shaped effect visuals, so any change to its
 * fallback order shows up there too. While the stand is armorless, the afterimage layer re-runs
 * the render pipeline three times at offset positions.
 */
package net.dalmelin.jcraft.client.renderer.entity.stands;

import java.util.UUID;

import lombok.NonNull;

import mod.azure.azurelib.render.AzRendererPipelineContext;

import net.dalmelin.jcraft.client.renderer.entity.layer.AbstractRenderLayer;
import net.dalmelin.jcraft.client.renderer.entity.layer.TuskAct4RapierLayer;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft_additions.common.skins.AdditionalStandSkins;
import net.dalmelin.jcraft_tusk_act4.TuskAct4Addon;
import net.dalmelin.jcraft_tusk_act4.client.TuskAct4AdditionalSkinAssets;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_5617;

import org.jetbrains.annotations.NotNull;

@Environment(EnvType.CLIENT)
public class TuskAct4Renderer extends StandEntityRenderer<TuskAct4Entity> {

	public static final class_2960 MODEL = TuskAct4Addon.id("geo/tusk_act_4.geo.json");

	@SuppressWarnings("unused")
	public TuskAct4Renderer(@NonNull class_5617.class_5618 context) {
		super(context, b -> b
						.addRenderLayer(new TuskAct4AfterimageLayer())
						.addRenderLayer(new TuskAct4RapierLayer())
						.setRenderType(TuskAct4Renderer::renderType),
				TuskAct4Renderer::getModel,
				TuskAct4Renderer::getTexture,
				TuskAct4AddonRegistry.TUSK_ACT_4.get(),
				false, false,
				0.0F, 0.0F, 90.0F);
	}

	@NotNull
	private static class_1921 renderType(@NonNull TuskAct4Entity sc) {
		return renderTypeOf(sc, getTexture(sc));
	}

	/**
	 * Returns the location of an entity's texture.
	 */
	public static class_2960 getTexture(TuskAct4Entity sc) {
		// AdditionalStandSkins has first priority, then the addon's own asset for the raw skin
		// index, then the parent renderer's default location; getModel follows the same order with
		// MODEL as its last fallback.
		class_2960 result = AdditionalStandSkins.textureFor(sc);
		if (result != null) {
			return result;
		}
		result = TuskAct4AdditionalSkinAssets.textureFor(getRawSkin(sc));
		return result == null ? StandEntityRenderer.getTextureLocation(sc) : result;
	}

	private static class_2960 getModel(TuskAct4Entity sc) {
		class_2960 result = AdditionalStandSkins.modelFor(sc);
		if (result != null) {
			return result;
		}
		result = TuskAct4AdditionalSkinAssets.modelFor(getRawSkin(sc));
		return result == null ? MODEL : result;
	}

	private static int getRawSkin(TuskAct4Entity sc) {
		return sc.getSkin();
	}

	private static class TuskAct4AfterimageLayer extends AbstractRenderLayer<TuskAct4Entity> {

		/**
		 * Renders the layer.
		 *
		 * @param pc the current stage in the rendering pipeline
		 */
		public void render(@NonNull AzRendererPipelineContext<UUID, TuskAct4Entity> pc) {
			TuskAct4Entity animatable = pc.animatable();
			class_4587 poseStack = pc.poseStack();
			// Afterimages appear only in armorless mode while a user is attached, and a null user
			// ends the layer without drawing.
			if (animatable.getMode() == TuskAct4Entity.Mode.ARMORLESS && animatable.hasUser()) {
				class_243 velocity = JUtils.deltaPos(animatable);
				class_1309 user = animatable.getUser();
				if (user == null) {
					return;
				}
				for (int i = 0; i < 3; i++) {
					// Copies trail opposite to the motion at 0.4, 0.8 and 1.2 times the velocity
					// and fade through alpha 1, 2/3 and 1/3. With velocity (0.5, 0.1, 0), the
					// first copy sits at x -0.2 fully opaque and the last sits at x -0.6 at
					// one-third.
					float offsetScale = -(i + 1) / 2.5F;
					double y = velocity.field_1351;
					// Vertical motion between -0.2 and 0.2 is zeroed, so slight vertical movement
					// leaves the copies level.
					if (-0.2 < y && y < 0.2) {
						y = 0;
					}
					// Each copy's translation is pushed and popped around the re-render, so the
					// offsets do not add up across iterations.
					poseStack.method_22903();
					poseStack.method_22904(velocity.field_1352 * offsetScale, y * offsetScale, velocity.field_1350 * offsetScale);
					pc.setAlpha((3 - i) / 3f);

					pc.rendererPipeline().reRender(pc);

					poseStack.method_22909();
				}
			}
		}

	}

}
