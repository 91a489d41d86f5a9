// Stand-in for Minecraft (class_2378, Registry): only what the addon calls.
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// Stores values by id. One registry exists per registry key; class_2378.of(key) creates it on first use.
public class class_2378<T> implements Iterable<T> {
    private static final Map<class_5321<?>, class_2378<?>> REGISTRIES = new LinkedHashMap<>();

    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> idByValue = new IdentityHashMap<>();
    private class_2960 defaultId;

    protected class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> class_2378<T> of(class_5321<? extends class_2378<T>> key) {
        return (class_2378<T>) REGISTRIES.computeIfAbsent(key, k -> new class_2378<>(key));
    }

    public static synchronized java.util.List<class_2378<?>> all() {
        return java.util.List.copyOf(REGISTRIES.values());
    }

    public class_5321<? extends class_2378<T>> getKey() {
        return key;
    }

    // Registers value under id and returns it. A second, different value for the same id is refused.
    public synchronized <V extends T> V register(class_2960 id, V value) {
        T existing = byId.get(id);
        if (existing != null && existing != value) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + key.getValue());
        }
        byId.put(id, value);
        idByValue.put(value, id);
        return value;
    }

    // get by id; null when nothing is registered under it
    public T method_10223(class_2960 id) {
        return byId.get(id);
    }

    // id of a registered value; the default id (if set) or null for an unknown value
    public class_2960 method_10221(T value) {
        class_2960 id = idByValue.get(value);
        return id != null ? id : defaultId;
    }

    public boolean containsId(class_2960 id) {
        return byId.containsKey(id);
    }

    public Set<class_2960> getIds() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    // Id reported by method_10221 for values that were never registered (the item registry uses minecraft:air).
    public void setDefaultId(class_2960 id) {
        this.defaultId = id;
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableCollection(byId.values()).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.getValue() + "]";
    }
}
