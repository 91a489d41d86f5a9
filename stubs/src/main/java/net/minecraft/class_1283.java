// Stand-in for Minecraft (class_1283, DamageTracker): only what the addon calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Remembers the damage a living entity took, so callers can ask whether it was attacked recently. */
public class class_1283 {
    // Damage taken within this many ticks counts as recent.
    public static final int RECENT_TICKS = 100;

    private final class_1309 entity;
    private final List<Entry> entries = new ArrayList<>();

    public class_1283(class_1309 entity) {
        this.entity = entity;
    }

    public void recordDamage(class_1282 source, float amount) {
        entries.add(new Entry(source, amount, entity.field_6012));
    }

    public List<Entry> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    // The latest entity that attacked within RECENT_TICKS, or null.
    public class_1297 getRecentAttacker() {
        for (int i = entries.size() - 1; i >= 0; i--) {
            Entry entry = entries.get(i);
            if (entity.field_6012 - entry.entityAge() > RECENT_TICKS) break;
            if (entry.source().getAttacker() != null) return entry.source().getAttacker();
        }
        return null;
    }

    // True when another entity damaged this one within RECENT_TICKS.
    public boolean wasRecentlyAttacked() {
        return getRecentAttacker() != null;
    }

    public record Entry(class_1282 source, float amount, int entityAge) {
    }
}
