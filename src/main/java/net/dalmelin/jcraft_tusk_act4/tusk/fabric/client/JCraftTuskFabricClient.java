/*
 * Client entrypoint that binds a renderer factory to each of the three stand entity types and to
 * the nail projectile, and a particle factory to the nail trail type. It reads the registered
 * types through get(), so it expects the deferred registers in TuskEntityTypeRegistry and
 * TuskParticleTypeRegistry to be registered before it runs.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.fabric.client;

import dev.architectury.registry.client.particle.ParticleProviderRegistry;

import net.dalmelin.jcraft_tusk_act4.tusk.client.particle.NailTrailParticle;
import net.dalmelin.jcraft_tusk_act4.tusk.client.renderer.entity.projectiles.NailProjectileRenderer;
import net.dalmelin.jcraft_tusk_act4.tusk.client.renderer.entity.stands.TuskAct1Renderer;
import net.dalmelin.jcraft_tusk_act4.tusk.client.renderer.entity.stands.TuskAct2Renderer;
import net.dalmelin.jcraft_tusk_act4.tusk.client.renderer.entity.stands.TuskAct3Renderer;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskEntityTypeRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskParticleTypeRegistry;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public class JCraftTuskFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(TuskEntityTypeRegistry.TUSK_ACT_1.get(), TuskAct1Renderer::new);
        EntityRendererRegistry.register(TuskEntityTypeRegistry.TUSK_ACT_2.get(), TuskAct2Renderer::new);
        EntityRendererRegistry.register(TuskEntityTypeRegistry.TUSK_ACT_3.get(), TuskAct3Renderer::new);
        EntityRendererRegistry.register(TuskEntityTypeRegistry.NAIL.get(), NailProjectileRenderer::new);

        // Each registration pairs a type with a constructor reference, so the platform creates the
        // renderer and particle factory instances, not this method.
        ParticleProviderRegistry.register(TuskParticleTypeRegistry.NAIL_TRAIL.get(), NailTrailParticle.Factory::new);
    }
}
