// Stand-in for Architectury (DeferredRegister): only what the addon calls.
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

/**
 * Queues entries until register() is called; then each supplier is run once and its value is put
 * into class_2378.of(key). Entries added after register() are registered at once.
 */
public class DeferredRegister<T> {
    private final String modId;
    private final class_5321<class_2378<T>> key;
    private final List<Entry<? extends T>> entries = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(String modId, class_5321<class_2378<T>> key) {
        this.modId = modId;
        this.key = key;
    }

    public static <T> DeferredRegister<T> create(String modId, class_5321<class_2378<T>> key) {
        return new DeferredRegister<>(modId, key);
    }

    public <R extends T> RegistrySupplier<R> register(String id, Supplier<? extends R> supplier) {
        return register(new class_2960(modId, id), supplier);
    }

    public <R extends T> RegistrySupplier<R> register(class_2960 id, Supplier<? extends R> supplier) {
        Entry<R> entry = new Entry<>(id, supplier);
        entries.add(entry);
        if (registered) {
            entry.registerInto(class_2378.of(key));
        }
        return entry;
    }

    public void register() {
        // A second call returns here without effect in this stub, unlike Architectury, which
        // throws IllegalStateException when a deferred register is registered twice.
        if (registered) {
            return;
        }
        registered = true;
        class_2378<T> registry = class_2378.of(key);
        for (Entry<? extends T> entry : entries) {
            entry.registerInto(registry);
        }
    }

    private static final class Entry<R> implements RegistrySupplier<R> {
        private final class_2960 id;
        private final Supplier<? extends R> supplier;
        private R value;

        Entry(class_2960 id, Supplier<? extends R> supplier) {
            this.id = id;
            this.supplier = supplier;
        }

        <T> void registerInto(class_2378<T> registry) {
            if (value != null) {
                return;
            }
            R created = supplier.get();
            if (created == null) {
                throw new IllegalStateException("Supplier for " + id + " returned null");
            }
            @SuppressWarnings("unchecked")
            T asEntry = (T) created;
            registry.register(id, asEntry);
            value = created;
        }

        @Override
        public R get() {
            if (value == null) {
                throw new IllegalStateException("Registry entry " + id + " is not registered yet");
            }
            return value;
        }

        @Override
        public class_2960 getId() {
            return id;
        }

        @Override
        public String toString() {
            return "RegistrySupplier[" + id + "]";
        }
    }
}
