// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.common.util;

// A stand state (implemented by each stand's State enum) that knows how to play its animation.
public interface StandAnimationState<E> {
    void playAnimation(E attacker);
}
