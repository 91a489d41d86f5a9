// Stand-in for Minecraft (class_5132, DefaultAttributeContainer): only what the addon calls.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Default attribute values by attribute name (e.g. "generic.max_health"). */
public class class_5132 {
    /**
     * Keyed by attribute name here, where Minecraft keys defaults by attribute object.
     */
    private final Map<String, Double> values;

    private class_5132(Map<String, Double> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public boolean has(String attribute) {
        return values.containsKey(attribute);
    }

    public double getValue(String attribute) {
        Double value = values.get(attribute);
        if (value == null) throw new IllegalArgumentException("No attribute " + attribute);
        return value;
    }

    public static class class_5133 {
        private final Map<String, Double> values = new LinkedHashMap<>();

        public class_5133 add(String attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public class_5132 build() {
            return new class_5132(values);
        }
    }
}
