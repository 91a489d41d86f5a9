/*
 * Checks the client side of the addon. The client start must register the three Act 4 renderers
 * through Architectury and the four Tusk renderers through Fabric, each once and in order. Acts 1
 * to 3 must render their own model and skin texture. The nail trail particle must fade and die on
 * a fixed schedule.
 */
package net.dalmelin.jcraft_tusk_act4.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Supplier;

import dev.architectury.registry.client.particle.ParticleProviderRegistry;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.client.renderer.entity.stands.StandEntityRenderer;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.client.particle.NailTrailParticle;
import net.dalmelin.jcraft_tusk_act4.tusk.client.renderer.entity.projectiles.NailProjectileRenderer;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskEntityTypeRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskParticleTypeRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_638;
import net.minecraft.class_703;

import org.junit.jupiter.api.Test;

class TuskAct4AddonClientTest {
    /**
     * One renderer context shared by every renderer the tests create.
     */
    private static final class_5617.class_5618 CONTEXT = new class_5617.class_5618();

    @Test
    void theClientStartRegistersEachRendererOnce() {
        TestGame.server();
        List<class_1299<?>> act4Types = List.of(TuskAct4AddonRegistry.TUSK_ACT_4_ENTITY.get(),
                TuskAct4AddonRegistry.TUSK_ACT_4_PATH_MARKER_ENTITY.get(), TuskAct4AddonRegistry.TUSK_ACT_4_VISUAL_ENTITY.get());
        List<class_1299<?>> tuskTypes = List.of(TuskEntityTypeRegistry.TUSK_ACT_1.get(), TuskEntityTypeRegistry.TUSK_ACT_2.get(),
                TuskEntityTypeRegistry.TUSK_ACT_3.get(), TuskEntityTypeRegistry.NAIL.get());
        // Exactly these types, each once (JCraftTuskFabricClient runs only through TuskAct4AddonClient).
        assertEquals(act4Types, dev.architectury.registry.client.level.entity.EntityRendererRegistry.getRegisteredTypes());
        assertEquals(tuskTypes, EntityRendererRegistry.getRegisteredTypes());

        // The nail's renderer is the projectile renderer, not a stand renderer.
        assertInstanceOf(NailProjectileRenderer.class, EntityRendererRegistry.createRenderer(TuskEntityTypeRegistry.NAIL.get(), CONTEXT));
    }

    @Test
    void actsOneToThreeRenderTheirOwnStandModelWithTheirRenderType() {
        assertActRenderer(1, TuskEntityTypeRegistry.TUSK_ACT_1, TuskStandTypeRegistry.TUSK_ACT_1);
        assertActRenderer(2, TuskEntityTypeRegistry.TUSK_ACT_2, TuskStandTypeRegistry.TUSK_ACT_2);
        assertActRenderer(3, TuskEntityTypeRegistry.TUSK_ACT_3, TuskStandTypeRegistry.TUSK_ACT_3);
    }

    @SuppressWarnings("unchecked")
    private static <E extends StandEntity<E, ?>> void assertActRenderer(int act, Supplier<class_1299<E>> entityType, Supplier<StandType> standType) {
        E stand = TestGame.summon(TestGame.player(), standType.get());
        stand.setSkin(2);
        StandEntityRenderer<E> renderer = (StandEntityRenderer<E>) EntityRendererRegistry.createRenderer(entityType.get(), CONTEXT);

        assertEquals(standType.get(), renderer.getStandType());
        assertEquals(new class_2960("jcraft_ta4", "geo/tusk_act_" + act + ".geo.json"), renderer.getConfig().modelLocation(stand));
        class_1921 layer = renderer.getConfig().renderType(stand);
        // Acts 1 to 3 use a different render type factory from the one TuskAct4RendererTest
        // expects for Act 4.
        assertEquals(class_1921.method_23689(new class_2960("jcraft_ta4", "textures/entity/stands/tusk_act_" + act + "/skin2.png")), layer);
    }

    @Test
    void nailTrailParticleFadesOutOverItsLifetime() {
        TestGame.server();
        // An empty sprite set is enough for the factory to build the particle.
        var factory = ParticleProviderRegistry.createFactory(TuskParticleTypeRegistry.NAIL_TRAIL.get(), new ParticleProviderRegistry.ExtendedSpriteSet() {
        });
        // Made at 1, 2, 3 with velocity 0.5 on each axis, in a new client world.
        class_703 particle = factory.method_3090(TuskParticleTypeRegistry.NAIL_TRAIL.get(), new class_638(), 1, 2, 3, 0.5, 0.5, 0.5);

        assertInstanceOf(NailTrailParticle.class, particle);
        for (int i = 0; i < 5; i++) {
            particle.method_3070();
        }
        // Five ticks leave the alpha at 0.5; six more, eleven in all, must leave the particle
        // dead.
        assertEquals(0.5f, particle.getAlpha(), 1e-6);
        for (int i = 0; i < 6; i++) {
            particle.method_3070();
        }
        assertTrue(particle.isDead());
    }
}
