// Stand-in for Cardinal Components (EntityComponentFactoryRegistry): only what the addon calls.
package dev.onyxstudios.cca.api.v3.entity;

import java.util.Map;
import java.util.WeakHashMap;

import dev.onyxstudios.cca.api.v3.component.Component;
import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import net.minecraft.class_1657;

public interface EntityComponentFactoryRegistry {
    <C extends Component> void registerForPlayers(ComponentKey<? super C> key, EntityComponentFactory<C, class_1657> factory,
                                                  RespawnCopyStrategy<? super C> strategy);

    // The registry handed to EntityComponentInitializers: factories go straight into their keys.
    static EntityComponentFactoryRegistry create() {
        return new Default();
    }

    final class Default implements EntityComponentFactoryRegistry {
        private final Map<ComponentKey<?>, RespawnCopyStrategy<?>> respawnStrategies = new WeakHashMap<>();

        private Default() {
        }

        @Override
        public <C extends Component> void registerForPlayers(ComponentKey<? super C> key,
                                                             EntityComponentFactory<C, class_1657> factory,
                                                             RespawnCopyStrategy<? super C> strategy) {
            key.registerFactory(class_1657.class, factory::create);
            // This stub only stores the respawn strategy and never applies it, unlike Cardinal
            // Components, which uses it to copy the component onto the new player entity after
            // respawn.
            respawnStrategies.put(key, strategy);
        }
    }
}
