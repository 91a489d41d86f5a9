/*
 * Forge entry point for the addon. The constructor takes the mod event bus and registers it with
 * Architectury under two mod ids. It then runs the shared addon initialisation. Finally it
 * subscribes listeners for common setup and for entity attribute creation.
 */
package net.dalmelin.jcraft_tusk_act4.forge;

import dev.architectury.platform.forge.EventBuses;

import net.dalmelin.jcraft_tusk_act4.TuskAct4Addon;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("jcraft_tusk_act4")
public final class TuskAct4AddonForge {

    public TuskAct4AddonForge() {
        final IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        EventBuses.registerModEventBus("jcraft_tusk_act4", bus);
        EventBuses.registerModEventBus("jcraft_ta4", bus);
        // Runs after both bus registrations, so any Architectury lookup by either id during init
        // finds the bus.
        TuskAct4Addon.init();

        bus.addListener(this::onCommonSetup);
        bus.addListener(this::registerAttributes);
    }

    private void onCommonSetup(final FMLCommonSetupEvent event) {
        // Reading the static move set on the main thread during setup forces the entity classes to
        // initialise at that point; the returned name is discarded.
        event.enqueueWork(() -> TuskAct4Entity.DEFAULT_MOVE_SET.getName());
    }

    private void registerAttributes(final EntityAttributeCreationEvent event) {
        // Supplies the stand entity type's attributes, built from TuskAct4Entity's static
        // attribute builder.
        event.put(TuskAct4AddonRegistry.TUSK_ACT_4_ENTITY.get(), TuskAct4Entity.m_21552_().m_22265_());
    }
}
