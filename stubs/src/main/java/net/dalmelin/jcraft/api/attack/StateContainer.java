// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.attack;

// Holds one stand state.
public class StateContainer<S> {
    private final S value;

    private StateContainer(S value) {
        this.value = value;
    }

    public static <S> StateContainer<S> of(S state) {
        return new StateContainer<>(state);
    }

    public S getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "StateContainer[" + value + "]";
    }
}
