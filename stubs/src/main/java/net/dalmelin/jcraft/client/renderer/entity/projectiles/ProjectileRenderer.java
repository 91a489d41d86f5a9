// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.client.renderer.entity.projectiles;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_897;

// Renders a projectile with the base mod's model and texture of the given name.
public abstract class ProjectileRenderer<E extends class_1297> extends class_897<E> {
    private final class_2960 model;
    private final class_2960 texture;

    public ProjectileRenderer(class_5617.class_5618 ctx, String modelName) {
        super(ctx);
        this.model = new class_2960("jcraft", "geo/projectiles/" + modelName + ".geo.json");
        this.texture = new class_2960("jcraft", "textures/entity/projectiles/" + modelName + ".png");
    }

    public class_2960 getModelLocation() {
        return model;
    }

    @Override
    public class_2960 method_3931(E entity) {
        return texture;
    }
}
