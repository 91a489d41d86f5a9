/*
 * Checks that every asset the addon's client code points to exists under /assets on the test
 * classpath, and that the animation files name every animation the stands play. For acts 1 to 4 it
 * summons the stand and builds its renderer. It then opens the model, the textures for skins 0 to
 * 3 and the animation JSON, plays each animation state and looks up the name last sent. After that
 * it checks the nail projectile's model and texture, then each registry id in the jcraft_ta4
 * namespace and the sprites its particles JSON lists. The second test checks item models and the
 * private disc-model lookup of the mixin.
 */
package net.dalmelin.jcraft_tusk_act4.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.client.renderer.entity.stands.StandEntityRenderer;
import net.dalmelin.jcraft.common.util.StandAnimationState;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.mixin.client.TuskAct4StandDiscItemRendererMixin;
import net.dalmelin.jcraft_tusk_act4.tusk.client.renderer.entity.projectiles.NailProjectileRenderer;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.TuskActCycleMove;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskEntityTypeRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1091;
import net.minecraft.class_1092;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5617;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.junit.jupiter.api.Test;

/**
 * Every model, texture, animation and particle sprite that the client start leads the game to
 * load for the addon is among the resources.
 */
class TuskAct4ClientResourcesTest {
    /**
     * One shared, argument-free renderer-factory context, reused for every renderer built below.
     */
    private static final class_5617.class_5618 CONTEXT = new class_5617.class_5618();

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void everyStandNailAndParticleResolvesToFilesThatHoldWhatTheyPlay() throws Exception {
        // Starts the test game first, since the summons and registry lookups below run against it.
        TestGame.server();
        for (int act = 1; act <= 4; act++) {
            StandEntity stand = TestGame.summon(TestGame.player(), TuskActCycleMove.getActStandType(act));
            class_1299 type = stand.getType();
            // Uses Fabric's registry when it has a provider for the type, otherwise
            // Architectury's; the cast means a renderer of any other class fails the test with a
            // ClassCastException.
            StandEntityRenderer renderer = (StandEntityRenderer) (EntityRendererRegistry.getProvider(type).isPresent()
                    ? EntityRendererRegistry.createRenderer(type, CONTEXT)
                    : dev.architectury.registry.client.level.entity.EntityRendererRegistry.createRenderer(type, CONTEXT));
            asset(renderer.getConfig().modelLocation(stand)).close();
            // Skins 0 to 3 inclusive, so four texture files per act; setSkin changes what
            // textureLocation resolves to.
            for (int skin = 0; skin <= 3; skin++) {
                stand.setSkin(skin);
                asset(renderer.getConfig().textureLocation(stand)).close();
            }
            // createAnimator yields an Optional, and orElseThrow fails the test when the config
            // has no animator.
            class_2960 animations = ((Optional<AzAnimator>) renderer.getConfig().createAnimator())
                    .orElseThrow().getAnimationLocation(stand);
            JsonObject names = json(animations).getAsJsonObject("animations");
            // Every constant of the enum that the stand's current state belongs to is played in
            // turn, and the name of the last command sent for the stand must be a key of the
            // file's animations object.
            for (Object state : stand.getState().getClass().getEnumConstants()) {
                ((StandAnimationState) state).playAnimation(stand);
                String name = AzCommand.lastSentFor(stand).animationName();
                assertTrue(names.has(name), animations + " lacks " + name);
            }
        }

        NailProjectileRenderer nail = (NailProjectileRenderer) EntityRendererRegistry.createRenderer(TuskEntityTypeRegistry.NAIL.get(), CONTEXT);
        asset(nail.getModelLocation()).close();
        // The texture is asked for with a null entity, so it must resolve without one.
        asset(nail.method_3931(null)).close();

        int particles = 0;
        // For an id whose path is p, the file read is particles/p.json, and each textures entry
        // ns:t must exist as textures/particle/t.png in namespace ns.
        for (class_2960 id : class_2378.of(class_7924.field_41210).getIds()) {
            if (id.method_12836().equals("jcraft_ta4")) {
                particles++;
                for (JsonElement sprite : json(new class_2960(id.method_12836(), "particles/" + id.method_12832() + ".json")).getAsJsonArray("textures")) {
                    class_2960 texture = new class_2960(sprite.getAsString());
                    asset(new class_2960(texture.method_12836(), "textures/particle/" + texture.method_12832() + ".png")).close();
                }
            }
        }
        // Exactly one id in the namespace is expected, so registering a second one fails here
        // until the count is raised.
        assertEquals(1, particles);
    }

    @Test
    void everyItemAndEveryTuskDiscHasALoadedModelWithItsTexture() throws Exception {
        TestGame.server();
        // Only items whose id has the jcraft_ta4 namespace are checked; everything else in the
        // registry is skipped.
        for (class_1792 item : class_7923.field_41178) {
            class_2960 id = class_7923.field_41178.method_10221(item);
            if (id.method_12836().equals("jcraft_ta4")) {
                itemModel(id);
            }
        }

        // getDeclaredMethod finds the private method, and invoke with a null receiver below
        // requires modelFor to be static.
        Method modelFor = TuskAct4StandDiscItemRendererMixin.class.getDeclaredMethod("modelFor", StandType.class, int.class);
        modelFor.setAccessible(true);
        class_1092 models = class_310.method_1551().method_1554();
        for (int act = 1; act <= 4; act++) {
            for (int skin = 0; skin <= 3; skin++) {
                // Each act and skin gives a model id with the "inventory" variant, which must be a
                // loaded model, not the missing one.
                class_1091 id = new class_1091((class_2960) modelFor.invoke(null, TuskActCycleMove.getActStandType(act), skin), "inventory");
                // The model manager gives the missing model for an id that nothing asked it to load.
                assertEquals(new class_1092.Model(id), models.method_4742(id));
                // Besides being loaded, the disc model needs its own item model file and layer0
                // texture.
                itemModel(id);
            }
        }
    }

    /**
     * The item model file of the id, and the texture of its layer0.
     */
    private static void itemModel(class_2960 id) throws Exception {
        // A file without a textures object or a layer0 entry fails with a NullPointerException. A
        // layer0 of ns:item/x resolves to textures/item/x.png in namespace ns.
        String layer = json(new class_2960(id.method_12836(), "models/item/" + id.method_12832() + ".json"))
                .getAsJsonObject("textures").get("layer0").getAsString();
        class_2960 texture = new class_2960(layer);
        asset(new class_2960(texture.method_12836(), "textures/" + texture.method_12832() + ".png")).close();
    }

    /**
     * The reader is closed by try-with-resources; a root that is not a JSON object makes
     * getAsJsonObject throw.
     */
    private static JsonObject json(class_2960 id) throws Exception {
        try (var in = new InputStreamReader(asset(id), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private static InputStream asset(class_2960 id) {
        // The leading slash makes the lookup start at the classpath root rather than this class's
        // package. A null stream fails the assertion, and callers must close what is returned.
        InputStream in = TuskAct4ClientResourcesTest.class.getResourceAsStream("/assets/" + id.method_12836() + "/" + id.method_12832());
        assertNotNull(in, id + " is not among the resources");
        return in;
    }
}
