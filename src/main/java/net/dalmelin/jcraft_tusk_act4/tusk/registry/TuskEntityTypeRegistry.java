/*
 * Defines the entity types for the three Tusk stand acts and the nail projectile in a deferred
 * register under the jcraft_ta4 namespace, plus the attribute sets the stands need. Each type is
 * built lazily from a supplier. WorldOnlyEntityFactory adapts a constructor that takes only a
 * world to the factory shape the type builder expects. registerAttributes uses the same suppliers,
 * so its attributes go to exactly the types registered here.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.registry;

import dev.architectury.registry.level.entity.EntityAttributeRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.function.Function;

import lombok.NonNull;

import net.dalmelin.jcraft_tusk_act4.tusk.JCraftTusk;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.projectile.NailProjectile;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct1Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct2Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct3Entity;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1937;
import net.minecraft.class_7924;

import org.jetbrains.annotations.NotNull;

public interface TuskEntityTypeRegistry {
    DeferredRegister<class_1299<?>> ENTITY_TYPE_REGISTRY = DeferredRegister.create("jcraft_ta4", class_7924.field_41266);

    /**
     * The three stand types share one shape: a 0.3 by 0.9 hitbox and the same spawn group.
     */
    RegistrySupplier<class_1299<TuskAct1Entity>> TUSK_ACT_1 = ENTITY_TYPE_REGISTRY.register(JCraftTusk.id("tusk_act_1"),
            () -> class_1299.class_1300.method_5903(WorldOnlyEntityFactory.from(TuskAct1Entity::new), class_1311.field_6294).method_17687(0.3F, 0.9F).method_5905("tusk_act_1"));

    RegistrySupplier<class_1299<TuskAct2Entity>> TUSK_ACT_2 = ENTITY_TYPE_REGISTRY.register(JCraftTusk.id("tusk_act_2"),
            () -> class_1299.class_1300.method_5903(WorldOnlyEntityFactory.from(TuskAct2Entity::new), class_1311.field_6294).method_17687(0.3F, 0.9F).method_5905("tusk_act_2"));

    RegistrySupplier<class_1299<TuskAct3Entity>> TUSK_ACT_3 = ENTITY_TYPE_REGISTRY.register(JCraftTusk.id("tusk_act_3"),
            () -> class_1299.class_1300.method_5903(WorldOnlyEntityFactory.from(TuskAct3Entity::new), class_1311.field_6294).method_17687(0.3F, 0.9F).method_5905("tusk_act_3"));

    /**
     * The nail uses a 0.5 by 0.5 hitbox, a tracking range of 6 and an update interval of 3.
     */
    RegistrySupplier<class_1299<NailProjectile>> NAIL = ENTITY_TYPE_REGISTRY.register(JCraftTusk.id("tusk_acts_1_3_nail"),
            () -> class_1299.class_1300.method_5903(WorldOnlyEntityFactory.from(NailProjectile::new), class_1311.field_17715).method_17687(0.5F, 0.5F).method_27299(6).method_27300(3).method_5905("tusk_acts_1_3_nail"));

    /**
     * Only the stand types get attribute sets, since they are living entity types; the nail
     * projectile gets none.
     */
    static void registerAttributes() {
        EntityAttributeRegistry.register(TUSK_ACT_1, class_1308::method_26828);
        EntityAttributeRegistry.register(TUSK_ACT_2, class_1308::method_26828);
        EntityAttributeRegistry.register(TUSK_ACT_3, class_1308::method_26828);
    }

    class WorldOnlyEntityFactory<T extends class_1297> implements class_1299.class_4049<T> {
        private final Function<class_1937, T> ctor;

        private WorldOnlyEntityFactory(Function<class_1937, T> ctor) {
            this.ctor = ctor;
        }

        public static <T extends class_1297> WorldOnlyEntityFactory<T> from(Function<class_1937, T> ctor) {
            return new WorldOnlyEntityFactory<>(ctor);
        }

        @Override
        public @NonNull T create(@NonNull class_1299<T> type, @NotNull class_1937 world) {
            return ctor.apply(world);
        }
    }
}
