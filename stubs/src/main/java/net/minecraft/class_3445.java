// Stand-in for Minecraft (class_3445, Stat): only what the addon calls.
package net.minecraft;

// One statistic: a stat type together with the value it counts (e.g. "used" + an item).
public class class_3445<T> {
    private final class_3448<T> type;
    private final T value;

    class_3445(class_3448<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    public class_3448<T> getType() {
        return type;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Stat[" + type.getName() + ", " + value + "]";
    }
}
