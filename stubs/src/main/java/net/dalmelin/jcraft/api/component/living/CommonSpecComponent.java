// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls (reached by reflection).
package net.dalmelin.jcraft.api.component.living;

import java.util.Objects;

import net.minecraft.class_2960;

// The fighting spec of a player (e.g. "jcraft:spin"); no spec when the type is null.
public interface CommonSpecComponent {
    SpecType getType();

    void setType(SpecType type);

    final class SpecType {
        private final class_2960 id;

        public SpecType(class_2960 id) {
            this.id = Objects.requireNonNull(id, "id");
        }

        public class_2960 getId() {
            return id;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof SpecType other && id.equals(other.id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public String toString() {
            return "SpecType[" + id + "]";
        }
    }
}
