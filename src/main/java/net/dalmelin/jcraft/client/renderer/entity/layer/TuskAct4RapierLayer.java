/*
 * Client-only render layer for TuskAct4Entity whose render override has an empty body, so adding
 * it to a renderer pipeline draws nothing extra for the entity.
 */
package net.dalmelin.jcraft.client.renderer.entity.layer;

import java.util.UUID;

import lombok.NonNull;

import mod.azure.azurelib.render.AzRendererPipelineContext;

import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class TuskAct4RapierLayer extends AbstractRenderLayer<TuskAct4Entity> {

	// This layer renders nothing.
	@Override
	public void render(@NonNull AzRendererPipelineContext<UUID, TuskAct4Entity> pc) {
	}
}
