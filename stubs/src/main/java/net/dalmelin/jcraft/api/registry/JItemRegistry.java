// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import net.minecraft.class_1792;
import net.minecraft.class_7924;

public final class JItemRegistry {
    public static final DeferredRegister<class_1792> ITEMS = DeferredRegister.create("jcraft", class_7924.field_41197);

    public static final RegistrySupplier<class_1792> STEEL_BALL =
            ITEMS.register("steel_ball", () -> new class_1792(new class_1792.class_1793().method_7889(16)));
    public static final RegistrySupplier<class_1792> ANUBIS =
            ITEMS.register("anubis", () -> new class_1792(new class_1792.class_1793().method_7889(1)));

    // The base mod's items are registered as soon as this class is loaded.
    static {
        ITEMS.register();
    }

    private JItemRegistry() {
    }
}
