// Stand-in for Minecraft (class_2338, BlockPos): only what the addon calls.
package net.minecraft;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338(class_3532.method_15357(x), class_3532.method_15357(y), class_3532.method_15357(z));
    }

    public static class_2338 method_49638(class_243 pos) {
        return method_49637(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public class_2338 method_10069(int x, int y, int z) {
        // Minecraft returns this same position when all three offsets are zero; this stub always
        // creates a new one.
        return new class_2338(getX() + x, method_10264() + y, getZ() + z);
    }

    public class_2338 method_10084() {
        return method_10069(0, 1, 0);
    }

    public class_2338 method_10074() {
        return method_10069(0, -1, 0);
    }

    public class_2338 offset(class_2350 direction) {
        class_2382 vector = direction.method_10163();
        return method_10069(vector.getX(), vector.method_10264(), vector.getZ());
    }
}
