// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.stand;

import java.util.function.Supplier;

import net.minecraft.class_1299;
import net.minecraft.class_2960;

// A kind of stand: its id and the entity type its stand entities are made from.
public class StandType<E extends StandEntity<?, ?>> {
    private final class_2960 id;
    private final Supplier<class_1299<E>> entityType;

    private StandType(class_2960 id, Supplier<class_1299<E>> entityType) {
        this.id = id;
        this.entityType = entityType;
    }

    public static <E extends StandEntity<?, ?>> StandType<E> of(class_2960 id, Supplier<class_1299<E>> entityType) {
        return new StandType<>(id, entityType);
    }

    public class_2960 getId() {
        return id;
    }

    // Looked up when needed, so the entity type may be registered after the stand type is made.
    public class_1299<E> getEntityType() {
        return entityType.get();
    }

    @Override
    public String toString() {
        return "StandType[" + id + "]";
    }
}
