/*
 * Draws NailProjectile entities on the client through the shared ProjectileRenderer, using the
 * "tusk_acts_1_3_fingernail" asset name, at half size.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.client.renderer.entity.projectiles;

import lombok.NonNull;

import net.dalmelin.jcraft.client.renderer.entity.projectiles.ProjectileRenderer;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.projectile.NailProjectile;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

@Environment(EnvType.CLIENT)
public class NailProjectileRenderer extends ProjectileRenderer<NailProjectile> {
    public NailProjectileRenderer(@NonNull class_5617.class_5618 context) {
        super(context, "tusk_acts_1_3_fingernail");
    }

    @Override
    public void method_3936(NailProjectile animatable, float yaw, float partialTick, class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        // The superclass render runs between method_22903 and method_22909, with method_22905
        // applying the 0.5 factor on all three axes first. Keep the calls paired in this order
        // around the super call.
        poseStack.method_22903();
        final float scale = 0.5f;
        poseStack.method_22905(scale, scale, scale);
        super.method_3936(animatable, yaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.method_22909();
    }
}
