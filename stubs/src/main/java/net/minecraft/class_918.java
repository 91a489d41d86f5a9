// Stand-in for Minecraft (class_918, ItemRenderer): only what the addon calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joml.Matrix4f;

// Draws nothing: every item render call is recorded.
public class class_918 {
    public record RenderedItem(class_1799 stack, class_811 mode, boolean leftHanded, Matrix4f matrix,
                               class_4597 vertexConsumers, int light, int overlay, class_1087 model) {
    }

    private final List<RenderedItem> renderedItems = new ArrayList<>();

    public class_918() {
    }

    // renderItem
    public void method_23179(class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
                             class_4597 vertexConsumers, int light, int overlay, class_1087 model) {
        renderedItems.add(new RenderedItem(stack, mode, leftHanded, new Matrix4f(matrices.method_23760().method_23761()),
                vertexConsumers, light, overlay, model));
    }

    public List<RenderedItem> getRenderedItems() {
        return Collections.unmodifiableList(renderedItems);
    }

    public void clear() {
        renderedItems.clear();
    }
}
