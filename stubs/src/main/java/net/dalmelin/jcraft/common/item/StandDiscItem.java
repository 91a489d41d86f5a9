// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.common.item;

import net.dalmelin.jcraft.api.JRegistries;
import net.dalmelin.jcraft.api.stand.StandType;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2520;
import net.minecraft.class_2960;

// A disc holding a stand: its NBT keeps the stand id under "StandID" and the skin under "Skin".
public class StandDiscItem extends class_1792 {
    public static final String STAND_ID_KEY = "StandID";
    public static final String SKIN_KEY = "Skin";

    public StandDiscItem(class_1792.class_1793 settings) {
        super(settings);
    }

    // The registered stand type named on the disc, or null for an empty disc or an unknown id.
    public static StandType getStandType(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        if (nbt == null || !nbt.method_10573(STAND_ID_KEY, class_2520.STRING_TYPE)) {
            return null;
        }
        return class_2378.of(JRegistries.STAND_TYPE_REGISTRY_KEY).method_10223(new class_2960(nbt.method_10558(STAND_ID_KEY)));
    }

    // The skin stored on the disc; 0 when none is stored.
    public static int getSkin(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        return nbt == null ? 0 : nbt.method_10550(SKIN_KEY);
    }
}
