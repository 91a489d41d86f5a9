// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.attack;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.common.util.StandAnimationState;

// A named move map for one stand type; the map is filled by the register function on first use.
public class MoveSet<E extends StandEntity<E, S>, S extends Enum<S> & StandAnimationState<E>> {
    private final String name;
    private final Supplier<StandType> standType;
    private final Consumer<MoveMap<E, S>> registrar;
    private final Class<S> stateClass;
    private MoveMap<E, S> moveMap;

    MoveSet(String name, Supplier<StandType> standType, Consumer<MoveMap<E, S>> registrar, Class<S> stateClass) {
        this.name = name;
        this.standType = standType;
        this.registrar = registrar;
        this.stateClass = stateClass;
    }

    public String getName() {
        return name;
    }

    public StandType getStandType() {
        return standType.get();
    }

    public synchronized MoveMap<E, S> getMoveMap() {
        if (moveMap == null) {
            MoveMap<E, S> map = new MoveMap<>();
            registrar.accept(map);
            moveMap = map;
        }
        return moveMap;
    }

    @Override
    public String toString() {
        return "MoveSet[" + name + "]";
    }
}
