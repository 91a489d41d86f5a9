/*
 * Creates and registers the Tusk sound events in a deferred register under the jcraft_ta4
 * namespace, one field per sound. register builds each event from a full id, then registers it
 * under that id's path, so the registry name comes from the event's own id.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.dalmelin.jcraft_tusk_act4.tusk.JCraftTusk;
import net.minecraft.class_3414;
import net.minecraft.class_7924;

public interface TuskSoundRegistry {
    DeferredRegister<class_3414> SOUND_REGISTRY = DeferredRegister.create("jcraft_ta4", class_7924.field_41225);

    RegistrySupplier<class_3414> TUSK_A1_SHOT = register("tuska1shot");
    RegistrySupplier<class_3414> TUSK_SHOT = register("tusk_acts_1_3_shot");
    RegistrySupplier<class_3414> TUSK_HEAVY_SHOT = register("tuskheavyshot");
    RegistrySupplier<class_3414> TUSK_NAIL_GROWTH = register("tusk_acts_1_3_nail_growth");
    RegistrySupplier<class_3414> TUSK_MIMIMIN = register("tuskmimimin");
    RegistrySupplier<class_3414> TUSK_CHU = register("tuskchu");
    RegistrySupplier<class_3414> TUSK_SUMMON1 = register("tusksummon1");
    RegistrySupplier<class_3414> TUSK_SUMMON2 = register("tusksummon2");
    RegistrySupplier<class_3414> TUSK_SUMMON3 = register("tusksummon3");
    RegistrySupplier<class_3414> TUSK_FIRST_SUMMON1 = register("tusk_first_summon1");
    RegistrySupplier<class_3414> TUSK_FIRST_SUMMON2 = register("tusk_first_summon2");
    RegistrySupplier<class_3414> TUSK_FIRST_SUMMON3 = register("tusk_first_summon3");
    RegistrySupplier<class_3414> TUSK_NAILWHEEL = register("tusknailwheel");
    RegistrySupplier<class_3414> TUSK_BARRAGE = register("tuskbarrage");

    private static RegistrySupplier<class_3414> register(String name) {
        // Creates a variable-range event, one with no fixed hearing distance.
        class_3414 event = class_3414.method_47908(JCraftTusk.id(name));
        // Registering under the path instead of the full id lets the register add its own
        // namespace; the supplier returns the event built above.
        return SOUND_REGISTRY.register(event.method_14833().method_12832(), () -> event);
    }
}
