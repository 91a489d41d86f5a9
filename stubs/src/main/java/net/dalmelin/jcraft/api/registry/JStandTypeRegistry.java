// Stand-in for the base stand mod (net.dalmelin.jcraft): only what this build's stand-ins need.
package net.dalmelin.jcraft.api.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import net.dalmelin.jcraft.api.JRegistries;
import net.dalmelin.jcraft.api.stand.StandType;
import net.minecraft.class_2960;

public final class JStandTypeRegistry {
    public static final DeferredRegister<StandType> STAND_TYPES = DeferredRegister.create("jcraft", JRegistries.STAND_TYPE_REGISTRY_KEY);

    // "jcraft:none", the stand type of an entity that has no stand. It has no stand entity.
    public static final RegistrySupplier<StandType> NONE = STAND_TYPES.register("none",
            () -> StandType.of(new class_2960("jcraft", "none"), () -> {
                throw new IllegalStateException("The none stand type has no stand entity");
            }));

    // The base mod's stand types are registered as soon as this class is loaded.
    static {
        STAND_TYPES.register();
    }

    private JStandTypeRegistry() {
    }
}
