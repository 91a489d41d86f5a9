/*
 * Draws a path marker entity as one flat, textured square lying just above its position, turned by
 * its yaw and sized by its marker scale. method_3931 maps the entity's marker texture kind to one
 * of three images, and method_3936 emits the four corners through vertex before calling the parent
 * renderer.
 */
package net.dalmelin.jcraft.client.renderer.entity;

import net.dalmelin.jcraft_tusk_act4.common.entity.TuskAct4PathMarkerEntity;
import net.dalmelin.jcraft_tusk_act4.TuskAct4Addon;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class TuskAct4PathMarkerRenderer extends class_897<TuskAct4PathMarkerEntity> {
	private static final class_2960 PATH_TEXTURE = TuskAct4Addon.id("textures/tusk_path.png");
	private static final class_2960 END_TEXTURE = TuskAct4Addon.id("textures/tusk_path_end.png");
	private static final class_2960 WORMHOLE_TEXTURE = TuskAct4Addon.id("textures/tusk_wormhole.png");

	public TuskAct4PathMarkerRenderer(class_5617.class_5618 context) { super(context); }

	@Override
	public void method_3936(TuskAct4PathMarkerEntity entity, float entityYaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		// Everything pushed here is popped before the parent call, so the lift and the yaw turn
		// apply only to the square.
		matrices.method_22903();
		matrices.method_22904(0.0, 0.025, 0.0);
		matrices.method_22907(class_7833.field_40716.rotationDegrees(-entity.method_36454()));

		// A scale of 2 gives halfSize 1, so the corners sit at x and z of plus or minus 1 and the
		// square is two blocks wide.
		float halfSize = entity.getMarkerScale() * 0.5F;
		class_4588 consumer = vertexConsumers.getBuffer(class_1921.method_23580(method_3931(entity)));
		Matrix4f pose = matrices.method_23760().method_23761();
		Matrix3f normal = matrices.method_23760().method_23762();

		// U runs from 0 at -x to 1 at +x, and v runs from 1 at -z to 0 at +z.
		vertex(consumer, pose, normal, -halfSize, -halfSize, 0.0F, 1.0F);
		vertex(consumer, pose, normal, halfSize, -halfSize, 1.0F, 1.0F);
		vertex(consumer, pose, normal, halfSize, halfSize, 1.0F, 0.0F);
		vertex(consumer, pose, normal, -halfSize, halfSize, 0.0F, 0.0F);

		matrices.method_22909();
		super.method_3936(entity, entityYaw, tickDelta, matrices, vertexConsumers, light);
	}

	@Override
	public class_2960 method_3931(TuskAct4PathMarkerEntity entity) {
		return switch (entity.getMarkerTexture()) {
			case PATH -> PATH_TEXTURE;
			case END -> END_TEXTURE;
			case WORMHOLE -> WORMHOLE_TEXTURE;
		};
	}

	/**
	 * Each corner lies at height 0 of the transformed plane, is opaque white, and has an upward
	 * normal and a fixed light value in place of the light passed to method_3936.
	 */
	private static void vertex(class_4588 consumer, Matrix4f pose, Matrix3f normal, float x, float z, float u, float v) {
		consumer.method_22918(pose, x, 0.0F, z)
				.method_1336(255, 255, 255, 255)
				.method_22913(u, v)
				.method_22922(class_4608.field_21444)
				.method_22916(15728880)
				.method_23763(normal, 0.0F, 1.0F, 0.0F)
				.method_1344();
	}
}
