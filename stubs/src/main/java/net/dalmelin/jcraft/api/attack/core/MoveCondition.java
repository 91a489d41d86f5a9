// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.attack.core;

// A check a move's attacker must pass for the move to start.
public abstract class MoveCondition<C extends MoveCondition<C, T>, T> {
    public abstract boolean test(T attacker);

    public abstract MoveConditionType<C> getType();
}
