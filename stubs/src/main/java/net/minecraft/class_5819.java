// Stand-in for Minecraft (class_5819, Random): only what the addon calls.
package net.minecraft;

import java.util.Random;

public interface class_5819 {
    float method_43057();

    int nextInt(int bound);

    double nextDouble();

    double nextGaussian();

    static class_5819 create() {
        return wrap(new Random());
    }

    static class_5819 create(long seed) {
        return wrap(new Random(seed));
    }

    /**
     * Both factories wrap java.util.Random, whereas Minecraft's create methods return its own
     * random implementations.
     */
    private static class_5819 wrap(Random random) {
        return new class_5819() {
            @Override
            public float method_43057() {
                return random.nextFloat();
            }

            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public double nextDouble() {
                return random.nextDouble();
            }

            @Override
            public double nextGaussian() {
                return random.nextGaussian();
            }
        };
    }
}
