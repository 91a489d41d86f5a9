// Stand-in for Architectury (RegistrySupplier): only what the addon calls.
package dev.architectury.registry.registries;

import java.util.function.Supplier;

import net.minecraft.class_2960;

public interface RegistrySupplier<T> extends Supplier<T> {
    // Throws IllegalStateException until the owning DeferredRegister has registered the entry.
    @Override
    T get();

    class_2960 getId();
}
