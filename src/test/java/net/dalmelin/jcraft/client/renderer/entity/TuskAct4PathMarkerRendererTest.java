/*
 * Checks that the path marker renderer draws every MarkerTexture kind as one flat square, sized by
 * the marker's scale and bound to that kind's texture, and that each texture file ships in the
 * resources. One marker per kind is spawned into a single new world in enum order, and the loop
 * finds each marker by that order.
 */
package net.dalmelin.jcraft.client.renderer.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import dev.architectury.registry.client.level.entity.EntityRendererRegistry;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.common.entity.TuskAct4PathMarkerEntity;
import net.dalmelin.jcraft_tusk_act4.common.entity.TuskAct4PathMarkerEntity.MarkerTexture;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class TuskAct4PathMarkerRendererTest {
    @Test
    void eachMarkerIsAFlatSquareOfItsScaleWithItsTexture() {
        TestGame.server();
        TuskAct4PathMarkerRenderer renderer = (TuskAct4PathMarkerRenderer) EntityRendererRegistry.createRenderer(
                TuskAct4AddonRegistry.TUSK_ACT_4_PATH_MARKER_ENTITY.get(), new class_5617.class_5618());
        // Indexed by MarkerTexture ordinal, so its order must follow the enum's declaration order.
        List<String> textures = List.of("tusk_path", "tusk_path_end", "tusk_wormhole");
        class_3218 world = TestGame.server().createWorld();
        for (MarkerTexture kind : MarkerTexture.values()) {
            TuskAct4PathMarkerEntity.spawn(world, new class_243(0, 0, 0), kind, 40, 2.0f, 0f);
            // The world is new and gains one marker per pass, so the marker for a kind sits at
            // that kind's ordinal in the entity list.
            TuskAct4PathMarkerEntity marker = (TuskAct4PathMarkerEntity) world.getEntities().get(kind.ordinal());
            // A new recorder on each pass keeps the vertices of earlier markers out of this check.
            class_4597.Recorder drawn = new class_4597.Recorder();
            renderer.method_3936(marker, 0f, 0f, new class_4587(), drawn, 0);

            class_2960 texture = new class_2960("jcraft_ta4", "textures/" + textures.get(kind.ordinal()) + ".png");
            assertEquals(texture, renderer.method_3931(marker));
            assertNotNull(getClass().getResource("/assets/jcraft_ta4/" + texture.method_12832()), texture.toString());
            // Scale 2 spans -1..1, lifted just above the ground.
            assertEquals(List.of(new Vector3f(-1, 0.025f, -1), new Vector3f(1, 0.025f, -1), new Vector3f(1, 0.025f, 1), new Vector3f(-1, 0.025f, 1)),
                    drawn.getVertices(class_1921.method_23580(texture)).stream().map(class_4597.Vertex::position).toList());
        }
    }
}
