// Stand-in for Minecraft (class_4597, VertexConsumerProvider): only what the addon calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    // A provider that draws nothing and records every finished vertex per render layer.
    final class Recorder implements class_4597 {
        private final Map<class_1921, RecordingConsumer> buffers = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            // Unlike Minecraft's providers, whose buffers feed drawing, this stub draws nothing:
            // each layer gets one RecordingConsumer, made on first request and reused after.
            return buffers.computeIfAbsent(layer, l -> new RecordingConsumer());
        }

        public List<Vertex> getVertices(class_1921 layer) {
            RecordingConsumer consumer = buffers.get(layer);
            return consumer == null ? List.of() : Collections.unmodifiableList(consumer.finished);
        }
    }

    // position is already transformed by the matrix given to method_22918, normal by the one given to method_23763
    record Vertex(Vector3f position, int red, int green, int blue, int alpha, float u, float v,
                  int overlay, int light, Vector3f normal) {
    }

    final class RecordingConsumer implements class_4588 {
        private final List<Vertex> finished = new ArrayList<>();
        private Vector3f position = new Vector3f();
        private int red = 255;
        private int green = 255;
        private int blue = 255;
        private int alpha = 255;
        private float u;
        private float v;
        private int overlay;
        private int light;
        private Vector3f normal = new Vector3f();

        @Override
        public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
            // Where Minecraft's vertex buffers write data for drawing, this stub only keeps the
            // transformed position until method_1344 stores the vertex.
            position = matrix.transformPosition(new Vector3f(x, y, z));
            return this;
        }

        @Override
        public class_4588 method_1336(int red, int green, int blue, int alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        @Override
        public class_4588 method_22922(int overlay) {
            this.overlay = overlay;
            return this;
        }

        @Override
        public class_4588 method_22916(int light) {
            this.light = light;
            return this;
        }

        @Override
        public class_4588 method_23763(Matrix3f matrix, float x, float y, float z) {
            normal = matrix.transform(new Vector3f(x, y, z));
            return this;
        }

        @Override
        public void method_1344() {
            finished.add(new Vertex(position, red, green, blue, alpha, u, v, overlay, light, normal));
        }

        public List<Vertex> getVertices() {
            return Collections.unmodifiableList(finished);
        }
    }
}
