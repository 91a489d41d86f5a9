/*
 * Declares the addon's server options for nail count, nail regeneration, act unlock chances, free
 * act swapping and horse evolution, all under one addons subcategory. Each option is created once,
 * when the class loads, through ServerConfigCompat and held as an opaque Object handle. The
 * getters read the live value through that same compat layer. The int and float getters clamp
 * again in code, so callers get an in-range number even if the stored value is out of bounds.
 * register() has no setup of its own: calling it forces the class to load and so creates the
 * options.
 */
package net.dalmelin.jcraft_tusk_act4;

import net.dalmelin.jcraft.common.config.JServerConfig;
import net.dalmelin.jcraft_additions.JCraftAdditionsConfig;
import net.dalmelin.jcraft_additions.common.config.ServerConfigCompat;

/**
 * 4TA addon tuning stored in the addons config category.
 */
public final class TuskAct4AddonConfig {
    public static final String MOD_ID = TuskAct4Addon.MOD_ID;
    /**
     * The clamp bounds below are stricter than these defaults need: max nails always falls in
     * 1..MAX_ALLOWED_NAILS.
     */
    public static final int DEFAULT_MAX_NAILS = 5;
    public static final int MAX_ALLOWED_NAILS = 20;
    public static final int DEFAULT_NAIL_REGEN_TICKS = 100;
    /**
     * Unlock chances are kept in the range 0 to 100 by both the option bounds and the getters.
     */
    public static final float DEFAULT_TA2_UNLOCK_CHANCE = 15.0F;
    public static final float DEFAULT_TA3_UNLOCK_CHANCE = 1.0F;
    public static final boolean DEFAULT_FREE_ACT_SWAPPING = false;
    public static final boolean DEFAULT_HORSE_EVOLUTION = true;

    private static final String ADDONS_CATEGORY = "addons";
    private static final String TUSK_ACTS_SUBCATEGORY = "tusk_acts_1_4";

    // The server config must be ready before the options below are created.
    static {
        JServerConfig.init();
        // Clearing the cache here means that options created right after this point are not
        // matched against stale cached entries.
        JCraftAdditionsConfig.clearJConfigOptionCache();
    }

    /**
     * The trailing 1 matches the floor that getNailRegenTicks applies.
     */
    public static final Object TUSK_ACT_4_NAIL_REGEN_TICKS =
            ServerConfigCompat.createIntOption(
                    "tuskAct4NailRegenTicks",
                    ADDONS_CATEGORY,
                    TUSK_ACTS_SUBCATEGORY,
                    DEFAULT_NAIL_REGEN_TICKS,
                    1);

    public static final Object TUSK_ACT_4_MAX_NAILS =
            ServerConfigCompat.createIntOption(
                    "tuskAct4MaxNails",
                    ADDONS_CATEGORY,
                    TUSK_ACTS_SUBCATEGORY,
                    DEFAULT_MAX_NAILS,
                    1,
                    MAX_ALLOWED_NAILS);

    public static final Object TUSK_ACT_4_TA2_UNLOCK_CHANCE =
            ServerConfigCompat.createFloatOption(
                    "tuskAct4Ta2UnlockChance",
                    ADDONS_CATEGORY,
                    TUSK_ACTS_SUBCATEGORY,
                    DEFAULT_TA2_UNLOCK_CHANCE,
                    0.0F,
                    100.0F);

    public static final Object TUSK_ACT_4_TA3_UNLOCK_CHANCE =
            ServerConfigCompat.createFloatOption(
                    "tuskAct4Ta3UnlockChance",
                    ADDONS_CATEGORY,
                    TUSK_ACTS_SUBCATEGORY,
                    DEFAULT_TA3_UNLOCK_CHANCE,
                    0.0F,
                    100.0F);

    public static final Object TUSK_ACT_4_FREE_ACT_SWAPPING =
            ServerConfigCompat.createBooleanOption(
                    "tuskAct4FreeActSwapping",
                    ADDONS_CATEGORY,
                    TUSK_ACTS_SUBCATEGORY,
                    DEFAULT_FREE_ACT_SWAPPING);

    public static final Object TUSK_ACT_4_HORSE_EVOLUTION =
            ServerConfigCompat.createBooleanOption(
                    "tuskAct4HorseEvolution",
                    ADDONS_CATEGORY,
                    TUSK_ACTS_SUBCATEGORY,
                    DEFAULT_HORSE_EVOLUTION);

    private TuskAct4AddonConfig() {
    }

    /**
     * The first call loads the class, which runs the static block and creates every option. The
     * body then repeats the init and cache clear.
     */
    public static void register() {
        JServerConfig.init();
        JCraftAdditionsConfig.clearJConfigOptionCache();
    }

    public static int getMaxNails() {
        // A stored 25 returns 20 and a stored 0 returns 1.
        return clamp(ServerConfigCompat.getIntValue(TUSK_ACT_4_MAX_NAILS), 1, MAX_ALLOWED_NAILS);
    }

    public static int getNailRegenTicks() {
        // Has only a lower bound: a stored 0 or a negative value returns 1, while large values
        // pass through unchanged.
        return Math.max(1, ServerConfigCompat.getIntValue(TUSK_ACT_4_NAIL_REGEN_TICKS));
    }

    public static float getTa2UnlockChance() {
        return clamp(ServerConfigCompat.getFloatValue(TUSK_ACT_4_TA2_UNLOCK_CHANCE), 0.0F, 100.0F);
    }

    public static float getTa3UnlockChance() {
        return clamp(ServerConfigCompat.getFloatValue(TUSK_ACT_4_TA3_UNLOCK_CHANCE), 0.0F, 100.0F);
    }

    public static boolean freeActSwappingEnabled() {
        return ServerConfigCompat.getBooleanValue(TUSK_ACT_4_FREE_ACT_SWAPPING);
    }

    public static boolean horseEvolutionEnabled() {
        return ServerConfigCompat.getBooleanValue(TUSK_ACT_4_HORSE_EVOLUTION);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * For a float, Math.max and Math.min propagate NaN, so a NaN config value stays NaN here.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
