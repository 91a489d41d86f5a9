// Stand-in for Minecraft (class_4588, VertexConsumer): only what the addon calls.
package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface class_4588 {
    // vertex
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    // color
    class_4588 method_1336(int red, int green, int blue, int alpha);

    // texture
    class_4588 method_22913(float u, float v);

    // overlay
    class_4588 method_22922(int overlay);

    // light
    class_4588 method_22916(int light);

    // normal
    class_4588 method_23763(Matrix3f matrix, float x, float y, float z);

    // next (ends the vertex)
    void method_1344();
}
