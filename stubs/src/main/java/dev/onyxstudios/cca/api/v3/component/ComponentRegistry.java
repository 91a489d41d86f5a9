// Stand-in for Cardinal Components (ComponentRegistry): only what the addon calls.
package dev.onyxstudios.cca.api.v3.component;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

public final class ComponentRegistry {
    private static final Map<class_2960, ComponentKey<?>> KEYS = new HashMap<>();

    private ComponentRegistry() {
    }

    // One key per id; asking again with the same id and class returns the same key.
    @SuppressWarnings("unchecked")
    public static synchronized <C extends Component> ComponentKey<C> getOrCreate(class_2960 id, Class<C> type) {
        ComponentKey<?> existing = KEYS.get(id);
        if (existing != null) {
            if (existing.getComponentClass() != type) {
                throw new IllegalStateException("Component " + id + " is already registered with "
                        + existing.getComponentClass().getName());
            }
            return (ComponentKey<C>) existing;
        }
        ComponentKey<C> key = new ComponentKey<>(id, type);
        KEYS.put(id, key);
        return key;
    }
}
