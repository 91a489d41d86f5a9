// Stand-in for Fabric API (client EntityRendererRegistry): only what the addon calls.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;
import net.minecraft.class_897;

// Keeps the renderer provider per entity type.
public final class EntityRendererRegistry {
    private static final Map<class_1299<?>, class_5617<?>> PROVIDERS = new LinkedHashMap<>();

    private EntityRendererRegistry() {
    }

    public static <E extends class_1297> void register(class_1299<? extends E> type, class_5617<E> factory) {
        PROVIDERS.put(type, factory);
    }

    public static List<class_1299<?>> getRegisteredTypes() {
        return List.copyOf(PROVIDERS.keySet());
    }

    @SuppressWarnings("unchecked")
    public static <E extends class_1297> Optional<class_5617<E>> getProvider(class_1299<E> type) {
        return Optional.ofNullable((class_5617<E>) PROVIDERS.get(type));
    }

    // Creates a renderer for the type from its registered provider.
    public static <E extends class_1297> class_897<E> createRenderer(class_1299<E> type, class_5617.class_5618 context) {
        class_5617<E> provider = EntityRendererRegistry.<E>getProvider(type)
                .orElseThrow(() -> new IllegalStateException("No renderer registered for " + type));
        return provider.create(context);
    }
}
