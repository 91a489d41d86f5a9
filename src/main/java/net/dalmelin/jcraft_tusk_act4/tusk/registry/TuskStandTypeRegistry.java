/*
 * Registers the stand types for Tusk acts one to three under the "jcraft_ta4" namespace. Each
 * entry links a stand id to the matching entity type supplier from TuskEntityTypeRegistry, and the
 * shared register helper builds each StandType only when the deferred register resolves it.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.function.Supplier;

import net.dalmelin.jcraft.api.JRegistries;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft_tusk_act4.tusk.JCraftTusk;
import net.minecraft.class_1299;

public interface TuskStandTypeRegistry {
    /**
     * This is declared before the TUSK_ACT fields because their initializers call register, and
     * interface fields initialize in textual order.
     */
    DeferredRegister<StandType> STAND_TYPE_REGISTRY = DeferredRegister.create("jcraft_ta4", JRegistries.STAND_TYPE_REGISTRY_KEY);

    RegistrySupplier<StandType> TUSK_ACT_1 = register("tusk_act_1", TuskEntityTypeRegistry.TUSK_ACT_1);
    RegistrySupplier<StandType> TUSK_ACT_2 = register("tusk_act_2", TuskEntityTypeRegistry.TUSK_ACT_2);
    RegistrySupplier<StandType> TUSK_ACT_3 = register("tusk_act_3", TuskEntityTypeRegistry.TUSK_ACT_3);

    static <E extends StandEntity<?, ?>> RegistrySupplier<StandType> register(final String name, final Supplier<class_1299<E>> entityTypeSupplier) {
        // The lambda runs only when the entry is resolved, and entityTypeSupplier is passed on as
        // a supplier rather than read here.
        return STAND_TYPE_REGISTRY.register(name, () -> StandType.of(JCraftTusk.id(name), entityTypeSupplier));
    }
}
