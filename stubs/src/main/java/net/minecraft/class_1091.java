// Stand-in for Minecraft (class_1091, ModelIdentifier): only what the addon calls.
package net.minecraft;

import java.util.Objects;

// A model id: an id and a variant ("inventory" for an item's model).
public final class class_1091 extends class_2960 {
    private final String variant;

    public class_1091(class_2960 id, String variant) {
        super(id.method_12836(), id.method_12832());
        this.variant = Objects.requireNonNull(variant, "variant");
    }

    public String getVariant() {
        return variant;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_1091 other)) return false;
        return super.equals(other) && variant.equals(other.variant);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + variant.hashCode();
    }

    @Override
    public String toString() {
        return super.toString() + "#" + variant;
    }
}
