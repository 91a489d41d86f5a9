/*
 * Supplies the model, texture, render type and animation for a visual effect entity, each chosen
 * from the entity's kind: tusk path, wormhole, infinite pursuit or wormhole punch. The constructor
 * wires the static model and texture functions into the renderer config, and the render type calls
 * the same texture function, so the two always agree. The two stand-shaped kinds take Tusk Act 4's
 * skin through tuskAct4Texture, which defers to TuskAct4Renderer when the effect's source is the
 * stand itself.
 */
package net.dalmelin.jcraft.client.renderer.entity;

import lombok.NonNull;

import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.dalmelin.jcraft.client.renderer.entity.stands.TuskAct4Renderer;
import net.dalmelin.jcraft_tusk_act4.common.entity.TuskAct4VisualEntity;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.TuskAct4Addon;
import net.dalmelin.jcraft_tusk_act4.client.TuskAct4AdditionalSkinAssets;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_5617;

public class TuskAct4VisualRenderer extends AbstractEntityRenderer<TuskAct4VisualEntity> {
	private static final class_2960 TUSK_PATH_MODEL = TuskAct4Addon.id("geo/tusk_path.geo.json");
	private static final class_2960 WORMHOLE_MODEL = TuskAct4Addon.id("geo/wormhole.geo.json");
	private static final class_2960 INFINITE_PURSUIT_MODEL = TuskAct4Addon.id("geo/tusk_act_4_infinite_pursuit.geo.json");
	private static final class_2960 WORMHOLE_PUNCH_MODEL = TuskAct4Addon.id("geo/wormhole_punch.geo.json");

	private static final class_2960 TUSK_PATH_TEXTURE = TuskAct4Addon.id("textures/tusk_path.png");
	private static final class_2960 WORMHOLE_TEXTURE = TuskAct4Addon.id("textures/wormhole.png");
	private static final class_2960 TUSK_DEFAULT_TEXTURE = TuskAct4Addon.id("textures/entity/stands/tusk_act_4/default.png");

	@SuppressWarnings("unused")
	public TuskAct4VisualRenderer(@NonNull class_5617.class_5618 context) {
		super(AzEntityRendererConfig.builder(
						TuskAct4VisualRenderer::model,
						TuskAct4VisualRenderer::texture
				)
				.setAnimatorProvider(VisualAnimator::new)
				.setRenderType(entity -> class_1921.method_23580(texture(entity)))
				.build(),
				context
		);
	}

	private static class_2960 model(TuskAct4VisualEntity entity) {
		return switch (entity.getKind()) {
			case TUSK_PATH -> TUSK_PATH_MODEL;
			case WORMHOLE -> WORMHOLE_MODEL;
			case INFINITE_PURSUIT -> INFINITE_PURSUIT_MODEL;
			case WORMHOLE_PUNCH -> WORMHOLE_PUNCH_MODEL;
		};
	}

	private static class_2960 texture(TuskAct4VisualEntity entity) {
		return switch (entity.getKind()) {
			case TUSK_PATH -> TUSK_PATH_TEXTURE;
			case WORMHOLE -> WORMHOLE_TEXTURE;
			// Only these two kinds follow the stand's skin; the path and wormhole textures are
			// fixed.
			case INFINITE_PURSUIT, WORMHOLE_PUNCH -> tuskAct4Texture(entity);
		};
	}

	/**
	 * Falls back in order: the source stand's own texture, then an additional skin asset for the
	 * stored skin index, then skins 1 to 3, then the default. For example, skin 2 with no source
	 * stand and no additional asset gives skin2.png, and skin 7 in the same case gives
	 * default.png.
	 */
	private static class_2960 tuskAct4Texture(TuskAct4VisualEntity entity) {
		class_1297 source = entity.getSource();
		// A null or non-stand source fails this test and falls through to the stored skin index.
		if (source instanceof TuskAct4Entity stand) {
			return TuskAct4Renderer.getTexture(stand);
		}

		class_2960 additionalSkin = TuskAct4AdditionalSkinAssets.textureFor(entity.getSkin());
		if (additionalSkin != null) {
			return additionalSkin;
		}

		return switch (entity.getSkin()) {
			case 1 -> TuskAct4Addon.id("textures/entity/stands/tusk_act_4/skin1.png");
			case 2 -> TuskAct4Addon.id("textures/entity/stands/tusk_act_4/skin2.png");
			case 3 -> TuskAct4Addon.id("textures/entity/stands/tusk_act_4/skin3.png");
			default -> TUSK_DEFAULT_TEXTURE;
		};
	}

	private static class VisualAnimator extends EntityAnimator<TuskAct4VisualEntity> {
		/**
		 * The location passed here is the tusk path file, and getAnimationLocation below supplies
		 * the file for each kind.
		 */
		public VisualAnimator() {
			super(TuskAct4Addon.id("animations/tusk_path.animation.json"));
		}

		@Override
		public class_2960 getAnimationLocation(TuskAct4VisualEntity animatable) {
			return switch (animatable.getKind()) {
				case TUSK_PATH -> TuskAct4Addon.id("animations/tusk_path.animation.json");
				case WORMHOLE -> TuskAct4Addon.id("animations/wormhole.animation.json");
				case INFINITE_PURSUIT -> TuskAct4Addon.id("animations/tusk_act_4_infinite_pursuit.animation.json");
				case WORMHOLE_PUNCH -> TuskAct4Addon.id("animations/wormhole_punch.animation.json");
			};
		}
	}
}
