// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.client.renderer.entity.stands;

import java.util.function.Consumer;
import java.util.function.Function;

import mod.azure.azurelib.render.entity.AzEntityRendererConfig;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.client.renderer.entity.AbstractEntityRenderer;
import net.dalmelin.jcraft.client.renderer.entity.EntityAnimator;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_5617;

/**
 * Renderer of a stand. By default a stand of type ns:path uses the model ns:geo/path.geo.json, the
 * texture ns:textures/entity/stands/path/default.png (skinN.png for skin N above 0) and the
 * animations of ns:animations/path.animation.json. The config callback may add layers and change
 * the render type.
 */
public abstract class StandEntityRenderer<E extends StandEntity<E, ?>> extends AbstractEntityRenderer<E> {
    private final StandType standType;

    // The trailing numbers and flags are display tweaks this build does not use.
    public StandEntityRenderer(class_5617.class_5618 ctx, Consumer<AzEntityRendererConfig.Builder<E>> config,
                               StandType type, int a, int b) {
        super(buildConfig(entity -> getModelLocation(type), StandEntityRenderer::getTextureLocation, type, config), ctx);
        this.standType = type;
    }

    public StandEntityRenderer(class_5617.class_5618 ctx, Consumer<AzEntityRendererConfig.Builder<E>> config,
                               Function<E, class_2960> model, Function<E, class_2960> texture, StandType type,
                               boolean a, boolean b, float x, float y, float z) {
        super(buildConfig(model, texture, type, config), ctx);
        this.standType = type;
    }

    private static <E extends StandEntity<E, ?>> AzEntityRendererConfig<E> buildConfig(
            Function<E, class_2960> model, Function<E, class_2960> texture, StandType type,
            Consumer<AzEntityRendererConfig.Builder<E>> config) {
        AzEntityRendererConfig.Builder<E> builder = AzEntityRendererConfig.builder(model, texture);
        class_2960 id = type.getId();
        class_2960 animation = new class_2960(id.method_12836(), "animations/" + id.method_12832() + ".animation.json");
        builder.setAnimatorProvider(() -> new EntityAnimator<>(animation) {
        });
        builder.setRenderType(entity -> renderTypeOf(entity, texture.apply(entity)));
        config.accept(builder);
        return builder.build();
    }

    public StandType getStandType() {
        return standType;
    }

    // A render type function that uses the stand's default texture.
    protected static <E extends StandEntity<?, ?>> Function<E, class_1921> renderType(Function<class_2960, class_1921> factory) {
        return entity -> factory.apply(getTextureLocation(entity));
    }

    protected static class_1921 renderTypeOf(StandEntity<?, ?> entity, class_2960 texture) {
        return class_1921.method_23580(texture);
    }

    private static class_2960 getModelLocation(StandType type) {
        class_2960 id = type.getId();
        return new class_2960(id.method_12836(), "geo/" + id.method_12832() + ".geo.json");
    }

    public static class_2960 getTextureLocation(StandEntity<?, ?> entity) {
        class_2960 id = entity.getStandType().getId();
        int skin = entity.getSkin();
        String file = skin > 0 ? "skin" + skin : "default";
        return new class_2960(id.method_12836(), "textures/entity/stands/" + id.method_12832() + "/" + file + ".png");
    }
}
