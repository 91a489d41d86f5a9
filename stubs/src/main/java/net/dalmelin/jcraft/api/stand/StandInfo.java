// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.stand;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

// A stand's display info: name, number of pros and cons, and its skin names in order.
public class StandInfo {
    private final class_2561 name;
    private final int proCount;
    private final int conCount;
    private final List<class_2561> skinNames;

    private StandInfo(Builder builder) {
        this.name = builder.name;
        this.proCount = builder.proCount;
        this.conCount = builder.conCount;
        this.skinNames = List.copyOf(builder.skinNames);
    }

    public static Builder builder() {
        return new Builder();
    }

    public class_2561 getName() {
        return name;
    }

    public static class Builder {
        private class_2561 name;
        private int proCount;
        private int conCount;
        private final List<class_2561> skinNames = new ArrayList<>();

        public Builder name(class_2561 name) {
            this.name = name;
            return this;
        }

        public Builder proCount(int proCount) {
            this.proCount = proCount;
            return this;
        }

        public Builder conCount(int conCount) {
            this.conCount = conCount;
            return this;
        }

        // Each call adds the next skin's name.
        public Builder skinName(class_2561 skinName) {
            this.skinNames.add(skinName);
            return this;
        }

        public StandInfo build() {
            return new StandInfo(this);
        }
    }
}
