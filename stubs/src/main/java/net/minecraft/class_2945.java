// Stand-in for Minecraft (class_2945, DataTracker): only what the addon calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Keeps one value per tracked key for one entity. */
public class class_2945 {
    private static final AtomicInteger NEXT_KEY_ID = new AtomicInteger();

    private final Map<class_2940<?>, Object> values = new HashMap<>();

    public class_2945() {
    }

    public static <T> class_2940<T> method_12791(Class<? extends class_1297> owner, class_2941<T> handler) {
        // Hands out ids from one counter shared by every owner and ignores the owner class, unlike
        // Minecraft, which numbers ids per entity class.
        return new class_2940<>(NEXT_KEY_ID.getAndIncrement(), handler);
    }

    // Registers a key with its starting value; a key may be registered only once per tracker.
    public <T> void method_12784(class_2940<T> key, T value) {
        if (values.containsKey(key)) {
            throw new IllegalArgumentException("Duplicate tracked data " + key);
        }
        values.put(key, checked(key, value));
    }

    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key)) {
            throw new IllegalStateException("Tracked data " + key + " was never registered with method_12784");
        }
        @SuppressWarnings("unchecked")
        T value = (T) values.get(key);
        return value;
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        if (!values.containsKey(key)) {
            throw new IllegalStateException("Tracked data " + key + " was never registered with method_12784");
        }
        values.put(key, checked(key, value));
    }

    private static <T> T checked(class_2940<T> key, T value) {
        Class<T> type = key.getHandler().valueType();
        if (value != null && !type.isInstance(value)) {
            throw new ClassCastException("Tracked data " + key + " holds " + type.getSimpleName() + ", got " + value.getClass().getSimpleName());
        }
        return value;
    }
}
