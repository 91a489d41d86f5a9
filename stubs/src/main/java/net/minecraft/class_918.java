// Stand-in for Minecraft (class_918, ItemRenderer): only what the addon calls.
package net.minecraft;

// Draws nothing.
public class class_918 {
    public class_918() {
    }

    // renderItem
    public void method_23179(class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
                             class_4597 vertexConsumers, int light, int overlay, class_1087 model) {
    }
}
