// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.common.config;

import java.util.LinkedHashMap;
import java.util.Map;

// The server config: named options, each with a default, optional bounds and a stored value.
public final class JServerConfig {
    private static Map<String, Option> options;

    private JServerConfig() {
    }

    // Makes the config ready for options; later calls keep what is already stored.
    public static synchronized void init() {
        if (options == null) {
            options = new LinkedHashMap<>();
        }
    }

    // Adds (or replaces) an option under its name. The config must have been initialised.
    public static synchronized Option register(Option option) {
        if (options == null) {
            throw new IllegalStateException("JServerConfig.init() has not been called");
        }
        options.put(option.getName(), option);
        return option;
    }

    public static synchronized Option getOption(String name) {
        return options == null ? null : options.get(name);
    }

    // Stores a new value for a registered option (clamped to its bounds).
    public static synchronized void setValue(String name, Object value) {
        Option option = getOption(name);
        if (option == null) {
            throw new IllegalArgumentException("Unknown server config option " + name);
        }
        option.setValue(value);
    }

    public static final class Option {
        private final String name;
        private final String category;
        private final String subcategory;
        private final Object defaultValue;
        private final Number min;
        private final Number max;
        private Object value;

        public Option(String name, String category, String subcategory, Object defaultValue, Number min, Number max) {
            this.name = name;
            this.category = category;
            this.subcategory = subcategory;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            setValue(defaultValue);
        }

        public String getName() {
            return name;
        }

        public Object getValue() {
            return value;
        }

        // Numbers are converted to the option's kind and kept within its bounds.
        public void setValue(Object newValue) {
            if (defaultValue instanceof Integer) {
                int v = ((Number) newValue).intValue();
                value = Math.max(min.intValue(), Math.min(max.intValue(), v));
            } else if (defaultValue instanceof Float) {
                float v = ((Number) newValue).floatValue();
                value = Math.max(min.floatValue(), Math.min(max.floatValue(), v));
            } else {
                value = newValue;
            }
        }
    }
}
