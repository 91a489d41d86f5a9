/*
 * Registers the single nail trail particle type in a deferred register under the jcraft_ta4
 * namespace. The false argument means the particle is not forced to show when particle settings
 * would hide it. The client binds its factory to this type.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.dalmelin.jcraft_tusk_act4.tusk.JCraftTusk;
import net.minecraft.class_2396;
import net.minecraft.class_2400;
import net.minecraft.class_7924;

public interface TuskParticleTypeRegistry {
    DeferredRegister<class_2396<?>> PARTICLE_TYPE_REGISTRY = DeferredRegister.create("jcraft_ta4", class_7924.field_41210);

    /**
     * The id path "tusk_acts_1_3_nail_trail" names this type. The override only returns
     * super.method_29140().
     */
    RegistrySupplier<class_2400> NAIL_TRAIL = PARTICLE_TYPE_REGISTRY.register(
            JCraftTusk.id("tusk_acts_1_3_nail_trail"), () -> new class_2400(false) {
                @Override
                public class_2396 method_10295() {
                    return super.method_29140();
                }
            });
}
