// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.attack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.dalmelin.jcraft.api.attack.enums.MoveClass;
import net.dalmelin.jcraft.api.attack.moves.AbstractMove;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.common.util.StandAnimationState;

// Which move (and in which states) a stand runs for each move slot.
public class MoveMap<E extends StandEntity<E, S>, S extends Enum<S> & StandAnimationState<E>> {
    private final Map<MoveClass, Entry<E, S>> entries = new EnumMap<>(MoveClass.class);

    // Same as register, for a slot that needs no variant or follow-up states.
    public void registerImmediate(MoveClass moveClass, AbstractMove<?, ? super E> move, S state) {
        register(moveClass, move, state);
    }

    // Binds the move to the slot (replacing what was there); the move, its variants and follow-ups
    // that have no slot yet are marked with this one.
    public Entry<E, S> register(MoveClass moveClass, AbstractMove<?, ? super E> move, S state) {
        markMoveClass(move, moveClass, Collections.newSetFromMap(new IdentityHashMap<>()));
        Entry<E, S> entry = new Entry<E, S>(moveClass, move, state);
        entries.put(moveClass, entry);
        return entry;
    }

    public Entry<E, S> get(MoveClass moveClass) {
        return entries.get(moveClass);
    }

    public List<Entry<E, S>> getEntries() {
        return new ArrayList<>(entries.values());
    }

    // The first registered move (or variant or follow-up of one) that is of the type.
    public <M> Optional<M> findMoveByType(Class<M> type) {
        Set<AbstractMove<?, ?>> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Entry<E, S> entry : entries.values()) {
            M found = find(entry.getMove(), type, seen);
            if (found != null) {
                return Optional.of(found);
            }
        }
        return Optional.empty();
    }

    private static <M> M find(AbstractMove<?, ?> move, Class<M> type, Set<AbstractMove<?, ?>> seen) {
        if (move == null || !seen.add(move)) {
            return null;
        }
        if (type.isInstance(move)) {
            return type.cast(move);
        }
        M found = find(move.getCrouchingVariant(), type, seen);
        if (found == null) {
            found = find(move.getAerialVariant(), type, seen);
        }
        if (found == null) {
            found = find(move.getFollowup(), type, seen);
        }
        return found;
    }

    private static void markMoveClass(AbstractMove<?, ?> move, MoveClass moveClass, Set<AbstractMove<?, ?>> seen) {
        if (move == null || !seen.add(move)) {
            return;
        }
        if (move.getMoveClass() == null || seen.size() == 1) {
            move.setMoveClass(moveClass);
        }
        markMoveClass(move.getCrouchingVariant(), moveClass, seen);
        markMoveClass(move.getAerialVariant(), moveClass, seen);
        markMoveClass(move.getFollowup(), moveClass, seen);
    }

    // One slot: the move, the state it runs in, and the states of its crouching variant and
    // follow-up (null: the variant's or follow-up's own animation).
    public static class Entry<E extends StandEntity<E, S>, S extends Enum<S> & StandAnimationState<E>> {
        private final MoveClass moveClass;
        private final AbstractMove<?, ? super E> move;
        private final S state;
        private S crouchingState;
        private S followupState;

        Entry(MoveClass moveClass, AbstractMove<?, ? super E> move, S state) {
            this.moveClass = moveClass;
            this.move = move;
            this.state = state;
        }

        public Entry<E, S> withCrouchingVariant(S state) {
            this.crouchingState = state;
            return this;
        }

        public Entry<E, S> withFollowup(S state) {
            this.followupState = state;
            return this;
        }

        public MoveClass getMoveClass() {
            return moveClass;
        }

        public AbstractMove<?, ? super E> getMove() {
            return move;
        }

        public S getState() {
            return state;
        }

        public S getCrouchingState() {
            return crouchingState;
        }

        public S getFollowupState() {
            return followupState;
        }
    }
}
