/*
 * Registers the keratin growth status effect in the game's effect registry under the "jcraft_ta4"
 * namespace.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.dalmelin.jcraft_tusk_act4.tusk.JCraftTusk;
import net.dalmelin.jcraft_tusk_act4.tusk.common.effects.KeratinGrowthEffect;
import net.minecraft.class_1291;
import net.minecraft.class_7924;

/**
 * Registers all status effects used by the Tusk mod.
 */
public interface TuskStatusRegistry {
    DeferredRegister<class_1291> EFFECT_REGISTRY =
            DeferredRegister.create("jcraft_ta4", class_7924.field_41208);

    /**
     * KeratinGrowthEffect::new serves as the supplier, so the effect object is created only when
     * the deferred register resolves this entry.
     */
    RegistrySupplier<class_1291> KERATIN_GROWTH =
            EFFECT_REGISTRY.register(JCraftTusk.id("keratin_growth"), KeratinGrowthEffect::new);
}
