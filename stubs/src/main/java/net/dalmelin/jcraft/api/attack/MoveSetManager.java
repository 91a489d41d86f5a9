// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.attack;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.common.util.StandAnimationState;

// Keeps every move set; a stand finds its own by its stand type and the set's name.
public final class MoveSetManager {
    public static final String DEFAULT_NAME = "default";
    private static final List<MoveSet<?, ?>> MOVE_SETS = new ArrayList<>();

    private MoveSetManager() {
    }

    // The default move set of the stand type (the map is filled by registrar when first needed).
    public static <E extends StandEntity<E, S>, S extends Enum<S> & StandAnimationState<E>> MoveSet<E, S> create(
            Supplier<StandType> standType, Consumer<MoveMap<E, S>> registrar, Class<S> stateClass) {
        return create(DEFAULT_NAME, standType, registrar, stateClass);
    }

    public static synchronized <E extends StandEntity<E, S>, S extends Enum<S> & StandAnimationState<E>> MoveSet<E, S> create(
            String name, Supplier<StandType> standType, Consumer<MoveMap<E, S>> registrar, Class<S> stateClass) {
        MoveSet<E, S> set = new MoveSet<>(name, standType, registrar, stateClass);
        MOVE_SETS.add(set);
        return set;
    }

    // The first set with that name whose stand type is the given one; null when there is none.
    // Sets whose stand type is not registered yet are skipped.
    public static synchronized MoveSet<?, ?> find(StandType<?> standType, String name) {
        for (MoveSet<?, ?> set : MOVE_SETS) {
            if (!set.getName().equals(name)) {
                continue;
            }
            StandType<?> type;
            try {
                type = set.getStandType();
            } catch (IllegalStateException notRegistered) {
                continue;
            }
            if (type == standType) {
                return set;
            }
        }
        return null;
    }
}
