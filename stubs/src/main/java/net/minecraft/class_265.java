// Stand-in for Minecraft (class_265, VoxelShape): only what the addon calls.
package net.minecraft;

import java.util.List;

/** A shape made of boxes in block-local coordinates (0..1). */
public final class class_265 {
    public static final class_265 EMPTY = new class_265(List.of());
    public static final class_265 FULL_CUBE = new class_265(List.of(new class_238(0, 0, 0, 1, 1, 1)));

    private final List<class_238> boxes;

    public class_265(List<class_238> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean method_1110() {
        return boxes.isEmpty();
    }

    // The boxes moved to the block at pos.
    public List<class_238> boxesAt(class_2338 pos) {
        return boxes.stream().map(box -> box.offset(pos.getX(), pos.method_10264(), pos.getZ())).toList();
    }
}
