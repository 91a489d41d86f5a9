// Stand-in for Architectury (EventResult): only what the addon calls.
package dev.architectury.event;

public final class EventResult {
    private static final EventResult PASS = new EventResult(false, null);

    private final boolean interrupts;
    private final Boolean value;

    private EventResult(boolean interrupts, Boolean value) {
        this.interrupts = interrupts;
        this.value = value;
    }

    public static EventResult pass() {
        return PASS;
    }

    // True for every result except pass(): later listeners are not asked.
    public boolean interruptsFurtherEvaluation() {
        return interrupts;
    }

    public Boolean value() {
        return value;
    }

    @Override
    public String toString() {
        return interrupts ? "EventResult[" + value + "]" : "EventResult[pass]";
    }
}
