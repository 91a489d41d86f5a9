// Stand-in for the JCraft Additions addon (net.dalmelin.jcraft_additions): only what the addon calls.
package net.dalmelin.jcraft_additions.common.config;

import net.dalmelin.jcraft.common.config.JServerConfig;
import net.dalmelin.jcraft_additions.JCraftAdditionsConfig;

// Creates options in the base mod's server config and reads their values.
public final class ServerConfigCompat {
    private ServerConfigCompat() {
    }

    public static Object createIntOption(String name, String category, String subcategory, int defaultValue, int min) {
        return createIntOption(name, category, subcategory, defaultValue, min, Integer.MAX_VALUE);
    }

    public static Object createIntOption(String name, String category, String subcategory, int defaultValue, int min, int max) {
        return create(name, category, subcategory, defaultValue, min, max);
    }

    public static Object createFloatOption(String name, String category, String subcategory, float defaultValue, float min, float max) {
        return create(name, category, subcategory, defaultValue, min, max);
    }

    public static Object createBooleanOption(String name, String category, String subcategory, boolean defaultValue) {
        return create(name, category, subcategory, defaultValue, null, null);
    }

    public static int getIntValue(Object option) {
        return ((Number) ((JServerConfig.Option) option).getValue()).intValue();
    }

    public static float getFloatValue(Object option) {
        return ((Number) ((JServerConfig.Option) option).getValue()).floatValue();
    }

    public static boolean getBooleanValue(Object option) {
        return (Boolean) ((JServerConfig.Option) option).getValue();
    }

    private static synchronized JServerConfig.Option create(String name, String category, String subcategory,
                                                            Object defaultValue, Number min, Number max) {
        JServerConfig.Option cached = JCraftAdditionsConfig.cachedOption(name);
        if (cached != null) {
            return cached;
        }
        JServerConfig.Option option = JServerConfig.register(
                new JServerConfig.Option(name, category, subcategory, defaultValue, min, max));
        JCraftAdditionsConfig.cacheOption(option);
        return option;
    }
}
