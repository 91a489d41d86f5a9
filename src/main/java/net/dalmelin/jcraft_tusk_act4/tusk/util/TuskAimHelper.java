/*
 * Computes a point at a given range from a living entity by offsetting one of its position
 * vectors.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.util;

import net.minecraft.class_1309;
import net.minecraft.class_243;

public final class TuskAimHelper {
    private TuskAimHelper() {
    }

    /**
     * No hit test is done, and a range of zero returns the start point itself.
     */
    public static class_243 getCrosshairTarget(class_1309 entity, double range) {
        return entity.method_33571().method_1019(entity.method_5720().method_1021(range));
    }
}
