// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.api.stand;

// What a stand is: whether it can be obtained, how it idles, its info and summon data.
public class StandData {
    private final boolean obtainable;
    private final float idleRotation;
    private final StandInfo info;
    private final SummonData summonData;

    private StandData(Builder builder) {
        this.obtainable = builder.obtainable;
        this.idleRotation = builder.idleRotation;
        this.info = builder.info;
        this.summonData = builder.summonData;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean obtainable;
        private float idleRotation;
        private StandInfo info;
        private SummonData summonData;

        public Builder obtainable(boolean obtainable) {
            this.obtainable = obtainable;
            return this;
        }

        public Builder idleRotation(float idleRotation) {
            this.idleRotation = idleRotation;
            return this;
        }

        public Builder info(StandInfo info) {
            this.info = info;
            return this;
        }

        public Builder summonData(SummonData summonData) {
            this.summonData = summonData;
            return this;
        }

        public StandData build() {
            return new StandData(this);
        }
    }
}
