// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7924;

public final class JSoundRegistry {
    public static final DeferredRegister<class_3414> SOUNDS = DeferredRegister.create("jcraft", class_7924.field_41225);

    public static final RegistrySupplier<class_3414> IMPACT_1 = register("impact_1");
    public static final RegistrySupplier<class_3414> TW_KICK_HIT = register("tw_kick_hit");

    // The base mod's sounds are registered as soon as this class is loaded.
    static {
        SOUNDS.register();
    }

    private JSoundRegistry() {
    }

    private static RegistrySupplier<class_3414> register(String name) {
        return SOUNDS.register(name, () -> class_3414.method_47908(new class_2960("jcraft", name)));
    }
}
