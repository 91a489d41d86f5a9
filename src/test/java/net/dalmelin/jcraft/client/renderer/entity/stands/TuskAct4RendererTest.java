/*
 * Checks the Act 4 stand renderer. Skins 0 to 3 must draw the addon's own textures on the addon
 * model, with a render type built from that texture. Skins from JCraft Additions must draw that
 * mod's textures and use its model only when it supplies one. The renderer must join exactly two
 * layers, with the rapier layer last.
 */
package net.dalmelin.jcraft.client.renderer.entity.stands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import dev.architectury.registry.client.level.entity.EntityRendererRegistry;
import net.dalmelin.jcraft.client.renderer.entity.layer.TuskAct4RapierLayer;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_5617;

import org.junit.jupiter.api.Test;

class TuskAct4RendererTest {
    /**
     * Path prefix of the Additions skin textures under the jcraft_additions namespace.
     */
    private static final String SKINS = "additionalskins/textures/entity/stands/tusk_act_4/";

    private static TuskAct4Renderer renderer() {
        TestGame.server();
        return (TuskAct4Renderer) EntityRendererRegistry.createRenderer(TuskAct4AddonRegistry.TUSK_ACT_4_ENTITY.get(), new class_5617.class_5618());
    }

    /**
     * Summons Act 4 for a new player, then sets the skin, so the renderer reads the skin from the
     * stand.
     */
    private static TuskAct4Entity stand(int skin) {
        TuskAct4Entity stand = TestGame.summon(TestGame.player(), TuskAct4AddonRegistry.TUSK_ACT_4.get());
        stand.setSkin(skin);
        return stand;
    }

    @Test
    void baseSkinsDrawTheStandTextureOnTheAddonModel() {
        TuskAct4Renderer renderer = renderer();
        for (int skin = 0; skin <= 3; skin++) {
            TuskAct4Entity stand = stand(skin);
            // Skin 0 maps to default.png and skins 1 to 3 to skinN.png, so skin 2 gives
            // textures/entity/stands/tusk_act_4/skin2.png.
            class_2960 texture = new class_2960("jcraft_ta4", "textures/entity/stands/tusk_act_4/" + (skin == 0 ? "default" : "skin" + skin) + ".png");

            assertEquals(texture, renderer.method_3931(stand));
            assertEquals(class_1921.method_23580(texture), renderer.getConfig().renderType(stand));
            assertEquals(new class_2960("jcraft_ta4", "geo/tusk_act_4.geo.json"), renderer.getConfig().modelLocation(stand));
            assertNotNull(getClass().getResource("/assets/jcraft_ta4/" + texture.method_12832()), texture.toString());
        }
        assertNotNull(getClass().getResource("/assets/jcraft_ta4/geo/tusk_act_4.geo.json"));
    }

    @Test
    void additionalSkinsDrawTheJCraftAdditionsAssetsAndKeepTheModelWhenTheyHaveNone() {
        TuskAct4Renderer renderer = renderer();
        // Skin 4 has its own Additions model; skin 6 has only a texture, so it keeps the addon's
        // MODEL.
        TuskAct4Entity hlvrai = stand(4);
        TuskAct4Entity experience = stand(6);

        assertEquals(new class_2960("jcraft_additions", SKINS + "tusk_act_4.hlvrai/hlvrai.png"), renderer.method_3931(hlvrai));
        assertEquals(new class_2960("jcraft_additions", "geo/additionalskins/tusk_act_4.hlvrai/tusk_act_4.geo.json"),
                renderer.getConfig().modelLocation(hlvrai));
        assertEquals(new class_2960("jcraft_additions", SKINS + "tusk_act_4.tusk_experience/tusk_experience.png"), renderer.method_3931(experience));
        assertEquals(TuskAct4Renderer.MODEL, renderer.getConfig().modelLocation(experience));
    }

    @Test
    void theRapierLayerIsJoinedAfterTheAfterimages() {
        var layers = renderer().getConfig().renderLayers();

        // Exactly two layers: the afterimages at index 0 and the rapier layer at index 1.
        assertEquals(2, layers.size());
        assertInstanceOf(TuskAct4RapierLayer.class, layers.get(1));
    }
}
