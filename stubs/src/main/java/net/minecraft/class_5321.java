// Stand-in for Minecraft (class_5321, RegistryKey): only what the addon calls.
package net.minecraft;

import java.util.Objects;

// A key names one entry of one registry: the registry's id plus the entry's id.
// A key for a registry itself has the root id "minecraft:root" as its registry.
public final class class_5321<T> {
    public static final class_2960 ROOT = new class_2960("minecraft", "root");

    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = Objects.requireNonNull(registry, "registry");
        this.value = Objects.requireNonNull(value, "value");
    }

    // Key of an entry inside the registry named by registryKey.
    public static <T> class_5321<T> of(class_5321<? extends class_2378<T>> registryKey, class_2960 id) {
        return new class_5321<>(registryKey.getValue(), id);
    }

    // Key of a registry itself (what class_7924 holds).
    public static <T> class_5321<class_2378<T>> ofRegistry(class_2960 registryId) {
        return new class_5321<>(ROOT, registryId);
    }

    public class_2960 getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_5321<?> other)) return false;
        return registry.equals(other.registry) && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return 31 * registry.hashCode() + value.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + value + "]";
    }
}
