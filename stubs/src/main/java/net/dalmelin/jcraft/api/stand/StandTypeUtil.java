// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.stand;

import java.util.ArrayList;
import java.util.List;

import net.dalmelin.jcraft.api.JRegistries;
import net.minecraft.class_2378;
import net.minecraft.class_5819;

public final class StandTypeUtil {
    // The id path of the "no stand" type.
    public static final String NONE_PATH = "none";

    private StandTypeUtil() {
    }

    // No stand: null, or a type whose id path is "none".
    public static boolean isNone(StandType type) {
        return type == null || type.getId() == null || NONE_PATH.equals(type.getId().method_12832());
    }

    // A random stand type from the stand type registry (none excluded); null when there is none.
    public static StandType getRandomRegular(class_5819 random) {
        List<StandType> regular = new ArrayList<>();
        for (StandType type : class_2378.of(JRegistries.STAND_TYPE_REGISTRY_KEY)) {
            if (!isNone(type)) {
                regular.add(type);
            }
        }
        if (regular.isEmpty()) {
            return null;
        }
        int index = Math.min(regular.size() - 1, (int) (random.method_43057() * regular.size()));
        return regular.get(index);
    }
}
