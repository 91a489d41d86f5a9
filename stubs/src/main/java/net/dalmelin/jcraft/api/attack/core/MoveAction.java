// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.attack.core;

import java.util.Set;

import net.minecraft.class_1309;

/**
 * Something a move does besides its hit, at one moment of the move: when it starts (ON_INIT, with
 * no targets) or after each hit (ON_HIT, with the entities hit).
 */
public abstract class MoveAction<A extends MoveAction<A, T>, T> {
    private RunMoment runMoment = RunMoment.ON_INIT;

    public abstract void perform(T attacker, class_1309 user, Set<class_1309> targets);

    public abstract MoveActionType<A> getType();

    public RunMoment getRunMoment() {
        return runMoment;
    }

    public void setRunMoment(RunMoment runMoment) {
        this.runMoment = runMoment;
    }

    public enum RunMoment {
        ON_INIT,
        ON_HIT
    }
}
