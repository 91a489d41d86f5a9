// Stand-in for Minecraft (class_3965, BlockHitResult): only what the addon calls.
package net.minecraft;

public class class_3965 extends class_239 {
    private final boolean missed;
    private final class_2350 side;
    private final class_2338 blockPos;

    private class_3965(boolean missed, class_243 pos, class_2350 side, class_2338 blockPos) {
        super(pos);
        this.missed = missed;
        this.side = side;
        this.blockPos = blockPos;
    }

    public static class_3965 hit(class_243 pos, class_2350 side, class_2338 blockPos) {
        return new class_3965(false, pos, side, blockPos);
    }

    // A miss ends where the ray ended.
    public static class_3965 miss(class_243 end, class_2350 side, class_2338 blockPos) {
        return new class_3965(true, end, side, blockPos);
    }

    // getSide: the face that was struck
    public class_2350 method_17780() {
        return side;
    }

    @Override
    public class_240 method_17783() {
        return missed ? class_240.field_1333 : class_240.BLOCK;
    }
}
