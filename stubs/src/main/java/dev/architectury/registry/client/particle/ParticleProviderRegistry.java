// Stand-in for Architectury (client ParticleProviderRegistry): only what the addon calls.
package dev.architectury.registry.client.particle;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_4002;
import net.minecraft.class_707;

/**
 * Keeps the particle provider per particle type; a particle factory is created from it when a sprite
 * set is given.
 */
public final class ParticleProviderRegistry {
    private static final Map<class_2396<?>, DeferredParticleProvider<?>> PROVIDERS = new LinkedHashMap<>();

    private ParticleProviderRegistry() {
    }

    public static <T extends class_2394> void register(class_2396<T> type, DeferredParticleProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static List<class_2396<?>> getRegisteredTypes() {
        return List.copyOf(PROVIDERS.keySet());
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_2394> Optional<DeferredParticleProvider<T>> getProvider(class_2396<T> type) {
        return Optional.ofNullable((DeferredParticleProvider<T>) PROVIDERS.get(type));
    }

    // Creates the particle factory for the type from its registered provider.
    public static <T extends class_2394> class_707<T> createFactory(class_2396<T> type, ExtendedSpriteSet sprites) {
        DeferredParticleProvider<T> provider = ParticleProviderRegistry.<T>getProvider(type)
                .orElseThrow(() -> new IllegalStateException("No particle provider registered for " + type));
        return provider.create(sprites);
    }

    @FunctionalInterface
    public interface DeferredParticleProvider<T extends class_2394> {
        class_707<T> create(ExtendedSpriteSet sprites);
    }

    // The sprite set handed to a deferred provider.
    public interface ExtendedSpriteSet extends class_4002 {
    }
}
