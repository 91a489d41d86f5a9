/*
 * Rolls a random regular stand type that is not a Tusk act, and decides what counts as Tusk.
 * rollNonTuskStand keeps redrawing through StandTypeUtil until isTusk rejects the result or the
 * retry cap is reached.
 */
package net.dalmelin.jcraft_tusk_act4.util;

import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.api.stand.StandTypeUtil;
import net.minecraft.class_2960;
import net.minecraft.class_5819;

public final class TuskStandRolls {
    private TuskStandRolls() {
    }

    public static StandType rollNonTuskStand(class_5819 random) {
        StandType result = StandTypeUtil.getRandomRegular(random);
        int attempts = 0;
        // Rerolls are capped at 64, so a Tusk type can still be returned. A null draw ends the
        // loop at once because isTusk(null) is false.
        while (attempts < 64 && isTusk(result)) {
            result = StandTypeUtil.getRandomRegular(random);
            ++attempts;
        }
        return result;
    }

    public static boolean isTusk(StandType type) {
        if (type == null || type.getId() == null) {
            return false;
        }
        class_2960 id = type.getId();
        // accept tusk ids from either our jcraft_ta4 or the base jcraft namespace
        return (("jcraft_ta4".equals(id.method_12836()) || "jcraft".equals(id.method_12836())) &&
                id.method_12832().startsWith("tusk_act"));
    }
}
