// Stand-in for Minecraft (class_238, Box): only what the addon calls.
package net.minecraft;

import java.util.Optional;

public class class_238 {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public class_238(class_243 a, class_243 b) {
        this(a.field_1352, a.field_1351, a.field_1350, b.field_1352, b.field_1351, b.field_1350);
    }

    // Lower bounds are inclusive, upper bounds exclusive.
    public boolean method_1006(class_243 pos) {
        return pos.field_1352 >= minX && pos.field_1352 < maxX
                && pos.field_1351 >= minY && pos.field_1351 < maxY
                && pos.field_1350 >= minZ && pos.field_1350 < maxZ;
    }

    public class_238 method_1009(double x, double y, double z) {
        return new class_238(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z);
    }

    public class_238 method_1014(double value) {
        return method_1009(value, value, value);
    }

    public class_238 offset(double x, double y, double z) {
        return new class_238(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z);
    }

    public boolean method_994(class_238 other) {
        return minX < other.maxX && maxX > other.minX
                && minY < other.maxY && maxY > other.minY
                && minZ < other.maxZ && maxZ > other.minZ;
    }

    /**
     * Where the segment from -> to enters this box. A segment that starts inside the box or never
     * reaches it gives an empty result.
     */
    public Optional<class_243> method_992(class_243 from, class_243 to) {
        double t = entryFraction(from, to);
        if (t < 0) return Optional.empty();
        return Optional.of(from.method_35590(to, t));
    }

    // Fraction along the segment where it enters the box, or -1 when it does not.
    double entryFraction(class_243 from, class_243 to) {
        return entry(from, to)[0];
    }

    // Face the segment enters through; only meaningful when entryFraction is not -1.
    class_2350 entrySide(class_243 from, class_243 to) {
        double[] entry = entry(from, to);
        int axis = (int) entry[1];
        boolean positive = entry[2] > 0;
        return switch (axis) {
            case 0 -> positive ? class_2350.WEST : class_2350.EAST;
            case 1 -> positive ? class_2350.DOWN : class_2350.UP;
            default -> positive ? class_2350.NORTH : class_2350.SOUTH;
        };
    }

    // {fraction or -1, entry axis, sign of the movement along that axis}
    private double[] entry(class_243 from, class_243 to) {
        double[] start = {from.field_1352, from.field_1351, from.field_1350};
        double[] delta = {to.field_1352 - from.field_1352, to.field_1351 - from.field_1351, to.field_1350 - from.field_1350};
        double[] min = {minX, minY, minZ};
        double[] max = {maxX, maxY, maxZ};
        double enter = Double.NEGATIVE_INFINITY;
        double exit = Double.POSITIVE_INFINITY;
        int enterAxis = 0;
        for (int axis = 0; axis < 3; axis++) {
            // Minecraft treats a movement smaller than 1.0E-7 along an axis as no movement on that
            // axis; this stub uses 1.0E-12.
            if (Math.abs(delta[axis]) < 1.0E-12) {
                if (start[axis] < min[axis] || start[axis] > max[axis]) return new double[] {-1, 0, 0};
                continue;
            }
            double t1 = (min[axis] - start[axis]) / delta[axis];
            double t2 = (max[axis] - start[axis]) / delta[axis];
            double near = Math.min(t1, t2);
            if (near > enter) {
                enter = near;
                enterAxis = axis;
            }
            exit = Math.min(exit, Math.max(t1, t2));
        }
        if (enter > exit || enter < 0 || enter > 1) return new double[] {-1, 0, 0};
        return new double[] {enter, enterAxis, Math.signum(delta[enterAxis])};
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_238 other)) return false;
        return Double.compare(minX, other.minX) == 0 && Double.compare(minY, other.minY) == 0
                && Double.compare(minZ, other.minZ) == 0 && Double.compare(maxX, other.maxX) == 0
                && Double.compare(maxY, other.maxY) == 0 && Double.compare(maxZ, other.maxZ) == 0;
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(minX);
        result = 31 * result + Double.hashCode(minY);
        result = 31 * result + Double.hashCode(minZ);
        result = 31 * result + Double.hashCode(maxX);
        result = 31 * result + Double.hashCode(maxY);
        return 31 * result + Double.hashCode(maxZ);
    }

    @Override
    public String toString() {
        // Minecraft prints a box as AABB[minX, minY, minZ] -> [maxX, maxY, maxZ], so text built
        // from this stub differs.
        return "Box[" + minX + ", " + minY + ", " + minZ + " -> " + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
