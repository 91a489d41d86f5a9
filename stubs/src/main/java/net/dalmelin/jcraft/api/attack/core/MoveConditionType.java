// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.attack.core;

import com.mojang.serialization.Codec;

// The kind of a move condition, with the codec its conditions are read with.
public interface MoveConditionType<C> {
    Codec<C> getCodec();
}
