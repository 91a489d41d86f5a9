// Stand-in for Minecraft (class_4587, MatrixStack): only what the addon calls.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

// A real stack of position/normal matrices; starts with one identity entry.
public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.addLast(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    // push: a copy of the top entry goes on top
    public void method_22903() {
        class_4665 top = method_23760();
        stack.addLast(new class_4665(new Matrix4f(top.position), new Matrix3f(top.normal)));
    }

    // pop
    public void method_22909() {
        stack.removeLast();
    }

    // translate
    public void method_22904(double x, double y, double z) {
        method_23760().position.translate((float) x, (float) y, (float) z);
    }

    // scale
    public void method_22905(float x, float y, float z) {
        class_4665 top = method_23760();
        top.position.scale(x, y, z);
        // Scales the normal matrix by the plain reciprocals, unlike Minecraft, which leaves it
        // unchanged for an equal positive scale on all axes and otherwise normalises the
        // reciprocals by their inverse cube root.
        if (x != 0 && y != 0 && z != 0) {
            top.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
        }
    }

    // multiply (rotation)
    public void method_22907(Quaternionf rotation) {
        class_4665 top = method_23760();
        top.position.rotate(rotation);
        top.normal.rotate(rotation);
    }

    // peek
    public class_4665 method_23760() {
        class_4665 top = stack.peekLast();
        if (top == null) {
            throw new IllegalStateException("MatrixStack is empty");
        }
        return top;
    }

    public int depth() {
        return stack.size();
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    // Entry
    public static final class class_4665 {
        private final Matrix4f position;
        private final Matrix3f normal;

        class_4665(Matrix4f position, Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }

        // getPositionMatrix
        public Matrix4f method_23761() {
            return position;
        }

        // getNormalMatrix
        public Matrix3f method_23762() {
            return normal;
        }
    }
}
