/*
 * Sets up the client side of the addon. It starts the bundled Tusk client setup, attaches
 * renderers to the addon's entity types and hooks the unlock prompt into networking, the client
 * tick and the HUD. It also registers the nail counter overlay and asks the model loader to load
 * the stand disc models, which no item references on its own.
 */
package net.dalmelin.jcraft_tusk_act4.client;

import dev.architectury.registry.client.level.entity.EntityRendererRegistry;

import net.dalmelin.jcraft.client.renderer.entity.TuskAct4PathMarkerRenderer;
import net.dalmelin.jcraft.client.renderer.entity.TuskAct4VisualRenderer;
import net.dalmelin.jcraft.client.renderer.entity.stands.TuskAct4Renderer;
import net.dalmelin.jcraft_tusk_act4.TuskAct4Addon;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.fabric.client.JCraftTuskFabricClient;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1091;

public final class TuskAct4AddonClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Runs the nested Tusk client setup by building it directly, rather than relying on the
        // loader to call it.
        new JCraftTuskFabricClient().onInitializeClient();

        EntityRendererRegistry.register(TuskAct4AddonRegistry.TUSK_ACT_4_ENTITY, TuskAct4Renderer::new);
        EntityRendererRegistry.register(TuskAct4AddonRegistry.TUSK_ACT_4_PATH_MARKER_ENTITY, TuskAct4PathMarkerRenderer::new);
        EntityRendererRegistry.register(TuskAct4AddonRegistry.TUSK_ACT_4_VISUAL_ENTITY, TuskAct4VisualRenderer::new);
        TuskAct3UnlockPromptClient.registerNetworking();
        ClientTickEvents.END_CLIENT_TICK.register(TuskAct3UnlockPromptClient::tick);
        // The nail overlay is registered before the prompt, so the prompt is drawn after it in
        // each HUD pass.
        HudRenderCallback.EVENT.register(TuskAct4NailHudOverlay::render);
        HudRenderCallback.EVENT.register(TuskAct3UnlockPromptClient::render);
        // The per-act, per-skin disc models that TuskAct4StandDiscItemRendererMixin draws belong to
        // no item, so the model loader is asked for them here.
        ModelLoadingPlugin.register(context -> {
            // Acts 1 to 4 times skins 0 to 3 gives 16 models, for example
            // jcraft_ta4:stand_disc_tusk_act_2_3 with the inventory variant. The extra skins 4 and
            // above are not included.
            for (int act = 1; act <= 4; act++) {
                for (int skin = 0; skin <= 3; skin++) {
                    context.addModels(new class_1091(TuskAct4Addon.id("stand_disc_tusk_act_" + act + "_" + skin), "inventory"));
                }
            }
        });
    }
}
