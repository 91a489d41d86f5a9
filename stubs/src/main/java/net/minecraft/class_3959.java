// Stand-in for Minecraft (class_3959, RaycastContext): only what the addon calls.
package net.minecraft;

public class class_3959 {
    private final class_243 start;
    private final class_243 end;
    private final class_3960 shapeType;
    private final class_242 fluidHandling;
    private final class_1297 entity;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
        this.shapeType = shapeType;
        this.fluidHandling = fluidHandling;
        this.entity = entity;
    }

    public class_243 getStart() {
        return start;
    }

    public class_243 getEnd() {
        return end;
    }

    public class_1297 getEntity() {
        return entity;
    }

    // Which block shape a ray tests against: the collision shape.
    public enum class_3960 {
        field_17558
    }

    // Whether fluids stop a ray: no fluid does (the stand-in world has no fluids).
    public enum class_242 {
        field_1348
    }
}
