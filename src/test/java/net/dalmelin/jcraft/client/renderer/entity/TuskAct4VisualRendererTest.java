/*
 * Checks the visual entity renderer in three ways. Each Kind must map to its own model and
 * texture, and both files must exist. Pursuit and punch visuals must take their texture from the
 * live source stand, or else from their copied skin. The animation file chosen for each kind must
 * hold every animation its client copy plays, with that copy rebuilt from spawn data as the spawn
 * packet would rebuild it.
 */
package net.dalmelin.jcraft.client.renderer.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.architectury.registry.client.level.entity.EntityRendererRegistry;
import io.netty.buffer.Unpooled;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.common.entity.TuskAct4VisualEntity;
import net.dalmelin.jcraft_tusk_act4.common.entity.TuskAct4VisualEntity.Animation;
import net.dalmelin.jcraft_tusk_act4.common.entity.TuskAct4VisualEntity.Kind;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_638;

import org.junit.jupiter.api.Test;

class TuskAct4VisualRendererTest {
    /**
     * Starting the server first runs the addon's entrypoints, so the visual entity type and its
     * renderer exist.
     */
    private static TuskAct4VisualRenderer renderer() {
        TestGame.server();
        return (TuskAct4VisualRenderer) EntityRendererRegistry.createRenderer(TuskAct4AddonRegistry.TUSK_ACT_4_VISUAL_ENTITY.get(), new class_5617.class_5618());
    }

    /**
     * A visual at 0, 64, 0 in the overworld that is not spawned from any stand, so only the given
     * skin can decide its texture.
     */
    private static TuskAct4VisualEntity fixed(Kind kind, Animation animation, int skin) {
        return TuskAct4VisualEntity.spawnAt(TestGame.server().getOverworld(), new class_243(0, 64, 0), kind, animation, 20, 0f, skin);
    }

    private static class_2960 id(String path) {
        return new class_2960("jcraft_ta4", path);
    }

    /**
     * Fails the test, naming the id, when the file is not on the classpath; the caller must close
     * the stream.
     */
    private static InputStream asset(class_2960 id) {
        InputStream in = TuskAct4VisualRendererTest.class.getResourceAsStream("/assets/" + id.method_12836() + "/" + id.method_12832());
        assertNotNull(in, id + " is not among the resources");
        return in;
    }

    @Test
    void eachKindDrawsItsOwnModelAndTexture() throws Exception {
        TuskAct4VisualRenderer renderer = renderer();
        // Both lists are indexed by Kind ordinal and must follow the enum's order; pursuit and
        // punch share the Act 4 stand's default texture.
        List<String> names = List.of("tusk_path", "wormhole", "tusk_act_4_infinite_pursuit", "wormhole_punch");
        List<String> textures = List.of("tusk_path", "wormhole", "entity/stands/tusk_act_4/default", "entity/stands/tusk_act_4/default");
        for (Kind kind : Kind.values()) {
            TuskAct4VisualEntity visual = fixed(kind, Animation.WORMHOLE_RUSH_IDLE, 0);
            // Model first, then texture, to match the expected pair below.
            List<class_2960> drawn = List.of(renderer.getConfig().modelLocation(visual), renderer.method_3931(visual));

            assertEquals(List.of(id("geo/" + names.get(kind.ordinal()) + ".geo.json"), id("textures/" + textures.get(kind.ordinal()) + ".png")), drawn);
            // Opening each file proves it exists; the stream is closed at once.
            for (class_2960 file : drawn) {
                asset(file).close();
            }
        }
    }

    @Test
    void pursuitAndPunchTakeTheSourceStandsTextureElseTheirOwnSkin() {
        TuskAct4VisualRenderer renderer = renderer();
        TuskAct4Entity stand = TestGame.summon(TestGame.player(), TuskAct4AddonRegistry.TUSK_ACT_4.get());
        stand.setSkin(6);
        // Spawned from the stand while it wears skin 6, then the stand switches to skin 2 before
        // the texture is read.
        TuskAct4VisualEntity pursuit = TuskAct4VisualEntity.spawn(stand.method_37908(), stand, Kind.INFINITE_PURSUIT, Animation.INFINITE_PURSUIT_GROUND, 20, 0f);
        stand.setSkin(2);

        // The live source wins over the skin the visual copied when it spawned.
        assertEquals(id("textures/entity/stands/tusk_act_4/skin2.png"), renderer.method_3931(pursuit));
        // Without a source stand, skin 3 maps to skin3.png, skin 5 to the JCraft Additions
        // tusk_diamond texture, and skin 9 falls back to default.png.
        assertEquals(id("textures/entity/stands/tusk_act_4/skin3.png"), renderer.method_3931(fixed(Kind.WORMHOLE_PUNCH, Animation.WORMHOLE_RUSH_HIT, 3)));
        assertEquals(new class_2960("jcraft_additions", "additionalskins/textures/entity/stands/tusk_act_4/tusk_act_4.tusk_diamond/tusk_diamond.png"),
                renderer.method_3931(fixed(Kind.WORMHOLE_PUNCH, Animation.WORMHOLE_RUSH_HIT, 5)));
        assertEquals(id("textures/entity/stands/tusk_act_4/default.png"), renderer.method_3931(fixed(Kind.WORMHOLE_PUNCH, Animation.WORMHOLE_RUSH_HIT, 9)));
    }

    @Test
    void theAnimationFileOfEachKindHoldsTheAnimationsItsVisualsPlay() throws Exception {
        TuskAct4VisualRenderer renderer = renderer();
        // Kind and animation as the Act 4 moves spawn them.
        Object[][] played = {{Kind.TUSK_PATH, Animation.WORMHOLE_RUSH_START}, {Kind.TUSK_PATH, Animation.WORMHOLE_RUSH_IDLE},
                {Kind.TUSK_PATH, Animation.SPATIAL_NAIL_BLOCK}, {Kind.WORMHOLE, Animation.WORMHOLE_CHARGE_TELEPORT},
                {Kind.WORMHOLE, Animation.WORMHOLE_RUSH_HIT}, {Kind.INFINITE_PURSUIT, Animation.INFINITE_PURSUIT_GROUND},
                {Kind.WORMHOLE_PUNCH, Animation.WORMHOLE_RUSH_HIT}};
        for (Object[] pair : played) {
            // The client's copy is built from the spawn data, as the spawn packet builds it.
            class_2540 spawnData = new class_2540(Unpooled.buffer());
            // Only the spawn data reaches the client copy, so kind and animation must survive the
            // save and load.
            fixed((Kind) pair[0], (Animation) pair[1], 0).saveAdditionalSpawnData(spawnData);
            TuskAct4VisualEntity onClient = new TuskAct4VisualEntity(TuskAct4AddonRegistry.TUSK_ACT_4_VISUAL_ENTITY.get(), new class_638());
            onClient.loadAdditionalSpawnData(spawnData);
            // One client tick makes the copy issue its animation command, which lastSentFor then
            // reads.
            onClient.method_5773();

            String animation = AzCommand.lastSentFor(onClient).animationName();
            // This is the animation file the renderer's animator would load for this copy, and it
            // must contain the animation name just sent.
            class_2960 file = renderer.getConfig().createAnimator().orElseThrow().getAnimationLocation(onClient);
            try (InputStream in = asset(file)) {
                JsonObject animations = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("animations");
                assertTrue(animations.has(animation), file + " lacks " + animation);
            }
        }
    }
}
