// Stand-in for Minecraft (class_1091, ModelIdentifier): only what the addon calls.
package net.minecraft;

import java.util.Objects;

public final class class_1091 {
    private final class_2960 id;
    private final String variant;

    public class_1091(class_2960 id, String variant) {
        this.id = Objects.requireNonNull(id, "id");
        this.variant = Objects.requireNonNull(variant, "variant");
    }

    public class_2960 getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_1091 other)) return false;
        return id.equals(other.id) && variant.equals(other.variant);
    }

    @Override
    public int hashCode() {
        return 31 * id.hashCode() + variant.hashCode();
    }

    @Override
    public String toString() {
        return id + "#" + variant;
    }
}
