// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.client.renderer.entity;

import java.util.UUID;

import mod.azure.azurelib.render.AzRendererPipeline;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

// An entity renderer driven by an AzureLib renderer config: texture from the config, and a render
// pass that runs the model and its layers through the pipeline (nothing is drawn).
public abstract class AbstractEntityRenderer<E extends class_1297> extends class_897<E> {
    protected final AzEntityRendererConfig<E> config;
    private final AzRendererPipeline<UUID, E> rendererPipeline;

    public AbstractEntityRenderer(AzEntityRendererConfig<E> config, class_5617.class_5618 ctx) {
        super(ctx);
        this.config = config;
        this.rendererPipeline = new AzRendererPipeline<>(config.renderLayers());
    }

    @Override
    public class_2960 method_3931(E entity) {
        return config.textureLocation(entity);
    }

    @Override
    public void method_3936(E entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
        rendererPipeline.render(new AzRendererPipelineContext<>(rendererPipeline, entity, matrices));
    }

    public AzEntityRendererConfig<E> getConfig() {
        return config;
    }
}
