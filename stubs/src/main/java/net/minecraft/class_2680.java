// Stand-in for Minecraft (class_2680, BlockState): only what the addon calls.
package net.minecraft;

/** A block state reduced to a name and a collision shape. */
public final class class_2680 {
    public static final class_2680 AIR = new class_2680("air", class_265.EMPTY);
    public static final class_2680 SOLID = new class_2680("solid", class_265.FULL_CUBE);

    private final String name;
    private final class_265 collisionShape;

    public class_2680(String name, class_265 collisionShape) {
        this.name = name;
        this.collisionShape = collisionShape;
    }

    public String getName() {
        return name;
    }

    public boolean isAir() {
        return "air".equals(name);
    }

    public class_265 method_26220(class_1937 world, class_2338 pos) {
        return collisionShape;
    }

    @Override
    public String toString() {
        return "BlockState[" + name + "]";
    }
}
