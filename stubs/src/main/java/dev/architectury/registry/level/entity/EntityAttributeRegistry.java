// Stand-in for Architectury (EntityAttributeRegistry): only what the addon calls.
package dev.architectury.registry.level.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;

/**
 * Keeps every (entity type, attribute builder) pair. The type supplier is resolved only when the
 * registrations are read, so it may be registered later than this call.
 */
public final class EntityAttributeRegistry {
    private static final List<Registration> REGISTRATIONS = new ArrayList<>();

    private EntityAttributeRegistry() {
    }

    public static void register(Supplier<? extends class_1299<? extends class_1309>> type,
                                Supplier<class_5132.class_5133> attributes) {
        REGISTRATIONS.add(new Registration(type, attributes));
    }

    // Entity types that have attributes registered, in registration order.
    public static List<class_1299<?>> getRegisteredTypes() {
        List<class_1299<?>> types = new ArrayList<>();
        for (Registration registration : REGISTRATIONS) {
            types.add(registration.type().get());
        }
        return types;
    }

    private record Registration(Supplier<? extends class_1299<? extends class_1309>> type,
                                Supplier<class_5132.class_5133> attributes) {
    }
}
