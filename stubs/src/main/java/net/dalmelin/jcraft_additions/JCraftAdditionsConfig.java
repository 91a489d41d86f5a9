// Stand-in for the JCraft Additions addon (net.dalmelin.jcraft_additions): only what the addon calls.
package net.dalmelin.jcraft_additions;

import java.util.HashMap;
import java.util.Map;

import net.dalmelin.jcraft.common.config.JServerConfig;

public final class JCraftAdditionsConfig {
    // Options already built by ServerConfigCompat, by name.
    private static final Map<String, JServerConfig.Option> OPTION_CACHE = new HashMap<>();

    private JCraftAdditionsConfig() {
    }

    // Forgets every cached option, so the next create call builds a fresh one.
    public static synchronized void clearJConfigOptionCache() {
        OPTION_CACHE.clear();
    }

    public static synchronized JServerConfig.Option cachedOption(String name) {
        return OPTION_CACHE.get(name);
    }

    public static synchronized void cacheOption(JServerConfig.Option option) {
        OPTION_CACHE.put(option.getName(), option);
    }
}
