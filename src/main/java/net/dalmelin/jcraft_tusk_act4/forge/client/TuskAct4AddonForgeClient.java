/*
 * Client-only subscriber on the mod event bus. It registers the Tusk Act 4 stand renderer for its
 * entity type. It also adds the nail HUD overlay.
 */
package net.dalmelin.jcraft_tusk_act4.forge.client;

import net.dalmelin.jcraft_tusk_act4.client.TuskAct4NailHudOverlay;
import net.dalmelin.jcraft_tusk_act4.client.renderer.entity.stands.TuskAct4Renderer;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD, modid = "jcraft_tusk_act4")
public final class TuskAct4AddonForgeClient {

    /**
     * The class is never instantiated, because its handlers are static and are discovered through
     * the subscriber annotation.
     */
    private TuskAct4AddonForgeClient() {
    }

    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference matches the renderer provider, which receives the rendering
        // context.
        event.registerEntityRenderer(TuskAct4AddonRegistry.TUSK_ACT_4_ENTITY.get(), TuskAct4Renderer::new);
    }

    @SubscribeEvent
    public static void registerGuiOverlays(RegisterGuiOverlaysEvent event) {
        // The overlay is drawn above all other GUI overlays. The lambda passes only the graphics
        // and partial tick to the HUD renderer and ignores the gui and screen size.
        event.registerAboveAll("tusk_act4_nails", (gui, graphics, partialTick, screenWidth, screenHeight) ->
                TuskAct4NailHudOverlay.render(graphics, partialTick));
    }
}
