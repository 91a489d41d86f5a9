// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.client.renderer.entity.layer;

import java.util.UUID;

import mod.azure.azurelib.render.AzRenderLayer;
import mod.azure.azurelib.render.AzRendererPipelineContext;

// A layer drawn by an entity renderer after the model.
public abstract class AbstractRenderLayer<E> implements AzRenderLayer<UUID, E> {
    @Override
    public abstract void render(AzRendererPipelineContext<UUID, E> pc);
}
