// Stand-in for Minecraft (class_1796, ItemCooldownManager): only what the addon calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// Counts its own ticks; the owner calls tick() once per game tick.
public class class_1796 {
    private final Map<class_1792, Integer> endTicks = new HashMap<>();
    private int tick;

    public class_1796() {
    }

    // set
    public void method_7906(class_1792 item, int ticks) {
        endTicks.put(item, tick + ticks);
    }

    public boolean isCoolingDown(class_1792 item) {
        return getRemainingTicks(item) > 0;
    }

    public int getRemainingTicks(class_1792 item) {
        Integer end = endTicks.get(item);
        return end == null ? 0 : Math.max(0, end - tick);
    }

    public void tick() {
        tick++;
        endTicks.values().removeIf(end -> end <= tick);
    }
}
