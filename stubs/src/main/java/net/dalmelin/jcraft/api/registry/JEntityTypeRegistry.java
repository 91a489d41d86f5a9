// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.registry;

import java.util.function.Function;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import net.dalmelin.jcraft.common.entity.projectile.ItemTossProjectile;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1937;
import net.minecraft.class_7924;

public final class JEntityTypeRegistry {
    public static final DeferredRegister<class_1299<?>> ENTITY_TYPES = DeferredRegister.create("jcraft", class_7924.field_41266);

    public static final RegistrySupplier<class_1299<ItemTossProjectile>> ITEM_TOSS = ENTITY_TYPES.register("item_toss",
            () -> class_1299.class_1300.<ItemTossProjectile>method_5903(ItemTossProjectile::new, class_1311.field_17715)
                    .method_17687(0.25F, 0.25F)
                    .method_5905("item_toss"));

    // The base mod's entity types are registered as soon as this class is loaded.
    static {
        ENTITY_TYPES.register();
    }

    private JEntityTypeRegistry() {
    }

    // Adapts a constructor that takes only the world to an entity type factory.
    public static class WorldOnlyEntityFactory<T extends class_1297> implements class_1299.class_4049<T> {
        private final Function<class_1937, T> ctor;

        private WorldOnlyEntityFactory(Function<class_1937, T> ctor) {
            this.ctor = ctor;
        }

        public static <T extends class_1297> WorldOnlyEntityFactory<T> from(Function<class_1937, T> ctor) {
            return new WorldOnlyEntityFactory<>(ctor);
        }

        // The type argument is not needed: the constructor knows its own type.
        @Override
        public T create(class_1299<T> type, class_1937 world) {
            return ctor.apply(world);
        }
    }
}
