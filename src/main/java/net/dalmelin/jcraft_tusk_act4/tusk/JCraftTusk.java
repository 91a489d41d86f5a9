/*
 * Holds the mod namespace constant, two helpers that build class_2960 values, and the init entry
 * that registers all content. init calls each registry's register in a fixed sequence: particles
 * and sounds, then entity types and items, then stand types, move action types, move condition
 * types and move types, then status effects, and entity attributes last.
 */
package net.dalmelin.jcraft_tusk_act4.tusk;

import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskEntityTypeRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskItemRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskMoveActionTypeRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskMoveConditionTypeRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskMoveTypeRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskParticleTypeRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskSoundRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStatusRegistry;
import net.minecraft.class_2960;

public final class JCraftTusk {
    public final static String MOD_ID = "jcraft_ta4";

    private JCraftTusk() {
    }

    /**
     * Pairs MOD_ID with the given path, so id("nail") yields a class_2960 built from "jcraft_ta4"
     * and "nail".
     */
    public static class_2960 id(String path) {
        return new class_2960(MOD_ID, path);
    }

    /**
     * Same construction as id, but under the "jcraft" namespace instead of this mod's.
     */
    public static class_2960 jcraftId(String path) {
        return new class_2960("jcraft", path);
    }

    public static void init() {
        TuskParticleTypeRegistry.PARTICLE_TYPE_REGISTRY.register();
        TuskSoundRegistry.SOUND_REGISTRY.register();

        TuskEntityTypeRegistry.ENTITY_TYPE_REGISTRY.register();
        TuskItemRegistry.ITEM_REGISTRY.register();

        TuskStandTypeRegistry.STAND_TYPE_REGISTRY.register();
        TuskMoveActionTypeRegistry.MOVE_ACTION_TYPE_REGISTRY.register();
        TuskMoveConditionTypeRegistry.MOVE_CONDITION_TYPE_REGISTRY.register();
        TuskMoveTypeRegistry.MOVE_TYPE_REGISTRY.register();

        TuskStatusRegistry.EFFECT_REGISTRY.register();

        // Runs after ENTITY_TYPE_REGISTRY.register() and after every other registry call above.
        TuskEntityTypeRegistry.registerAttributes();
    }
}
