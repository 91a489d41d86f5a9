// Stand-in for Architectury (client EntityRendererRegistry): only what the addon calls.
package dev.architectury.registry.client.level.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;
import net.minecraft.class_897;

/**
 * Keeps the renderer provider per entity type. The type supplier is resolved only when a provider
 * is looked up, so it may be registered later than this call.
 */
public final class EntityRendererRegistry {
    private static final List<Registration<?>> REGISTRATIONS = new ArrayList<>();

    private EntityRendererRegistry() {
    }

    public static <T extends class_1297> void register(Supplier<? extends class_1299<? extends T>> type,
                                                      class_5617<T> provider) {
        REGISTRATIONS.add(new Registration<>(type, provider));
    }

    // Entity types that have a renderer provider, in registration order.
    public static List<class_1299<?>> getRegisteredTypes() {
        List<class_1299<?>> types = new ArrayList<>();
        for (Registration<?> registration : REGISTRATIONS) {
            types.add(registration.type().get());
        }
        return types;
    }

    // The provider registered for the type (latest wins).
    @SuppressWarnings("unchecked")
    public static <T extends class_1297> Optional<class_5617<T>> getProvider(class_1299<T> type) {
        for (int i = REGISTRATIONS.size() - 1; i >= 0; i--) {
            Registration<?> registration = REGISTRATIONS.get(i);
            if (registration.type().get() == type) {
                return Optional.of((class_5617<T>) registration.provider());
            }
        }
        return Optional.empty();
    }

    // Creates a renderer for the type from its registered provider.
    public static <T extends class_1297> class_897<T> createRenderer(class_1299<T> type, class_5617.class_5618 context) {
        class_5617<T> provider = getProvider(type)
                .orElseThrow(() -> new IllegalStateException("No renderer registered for " + type));
        return provider.create(context);
    }

    private record Registration<T extends class_1297>(Supplier<? extends class_1299<? extends T>> type,
                                                     class_5617<T> provider) {
    }
}
