// Stand-in for Minecraft (class_897, EntityRenderer): only what the addon calls.
package net.minecraft;

// Base of every entity renderer; draws nothing itself.
public abstract class class_897<T extends class_1297> {
    protected class_897(class_5617.class_5618 ctx) {
    }

    // render
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
    }

    // getTexture
    public abstract class_2960 method_3931(T entity);
}
