/*
 * Render layer for the Tusk Act 4 stand whose render step draws nothing, so attaching it to a
 * renderer adds no geometry and leaves the rendered output unchanged.
 */
package net.dalmelin.jcraft_tusk_act4.client.renderer.entity.layer;

import java.util.UUID;

import lombok.NonNull;

import mod.azure.azurelib.render.AzRendererPipelineContext;

import net.dalmelin.jcraft.client.renderer.entity.layer.AbstractRenderLayer;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;

public class TuskAct4RapierLayer extends AbstractRenderLayer<TuskAct4Entity> {

	@Override
	public void render(@NonNull AzRendererPipelineContext<UUID, TuskAct4Entity> pc) {
	}
}
