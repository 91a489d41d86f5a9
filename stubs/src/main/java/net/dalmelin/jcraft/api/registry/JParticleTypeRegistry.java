// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import net.minecraft.class_2396;
import net.minecraft.class_2400;
import net.minecraft.class_7924;

public final class JParticleTypeRegistry {
    public static final DeferredRegister<class_2396<?>> PARTICLES = DeferredRegister.create("jcraft", class_7924.field_41210);

    public static final RegistrySupplier<class_2400> STUN_PIERCE = PARTICLES.register("stun_pierce", () -> new class_2400(false) {
    });

    // The base mod's particle types are registered as soon as this class is loaded.
    static {
        PARTICLES.register();
    }

    private JParticleTypeRegistry() {
    }
}
