// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.attack;

import com.mojang.serialization.Codec;

// A registered kind of move, with the codec its moves are read and written with.
public interface MoveType<M> {
    Codec<M> getCodec();

    @SuppressWarnings("unchecked")
    default <T> MoveType<T> cast() {
        return (MoveType<T>) this;
    }
}
