/*
 * Sets up the Tusk Act 4 addon when the mod loader starts it, and gives the rest of the addon a
 * helper for building ids in its own resource namespace. Configuration, registries, event handlers
 * and unlock handlers are wired up in a fixed order before the move sets are loaded.
 */
package net.dalmelin.jcraft_tusk_act4;

import dev.architectury.registry.level.entity.EntityAttributeRegistry;

import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.compat.TuskAct4LegacyStandMigrator;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.JCraftTusk;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct1Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct2Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct3Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskAct3UnlockHandler;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskAct4HorseUnlockHandler;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1308;
import net.minecraft.class_2960;

/**
 * Entry point of the Tusk Act 4 addon.
 */
public final class TuskAct4Addon implements ModInitializer {
    /**
     * The loader id, which differs from the namespace that id() uses for resources.
     */
    public static final String MOD_ID = "jcraft_tusk_act4";
    public static final String RESOURCE_NAMESPACE = "jcraft_ta4";

    @Override
    public void onInitialize() {
        // Config goes first, so its options exist before any registry or handler reads them.
        TuskAct4AddonConfig.register();
        TuskAct4AddonRegistry.register();
        JCraftTusk.init();
        TuskAct4LegacyStandMigrator.registerEvents();
        TuskAct3UnlockHandler.register();
        TuskAct4HorseUnlockHandler.register();

        // This needs the entity type that TuskAct4AddonRegistry.register() created above, so it
        // must come after that call.
        EntityAttributeRegistry.register(TuskAct4AddonRegistry.TUSK_ACT_4_ENTITY, class_1308::method_26828);

        // Touch the move sets so their classes are initialised now.
        TuskAct1Entity.MOVE_SET.getName();
        TuskAct2Entity.MOVE_SET.getName();
        TuskAct3Entity.MOVE_SET.getName();
        TuskAct4Entity.DEFAULT_MOVE_SET.getName();
    }

    /**
     * Builds an id in RESOURCE_NAMESPACE, not MOD_ID. For example, id("stand_disc_tusk_act_1_0")
     * gives jcraft_ta4:stand_disc_tusk_act_1_0.
     */
    public static class_2960 id(String path) {
        return new class_2960(RESOURCE_NAMESPACE, path);
    }
}
