// Stand-in for Minecraft (class_1092, BakedModelManager): only what the addon calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// Hands out one plain model object per model id (no model files are read).
public class class_1092 {
    public record Model(class_1091 id) implements class_1087 {
    }

    private final Map<class_1091, class_1087> models = new HashMap<>();

    public class_1092() {
    }

    // getModel
    public synchronized class_1087 method_4742(class_1091 id) {
        return models.computeIfAbsent(id, Model::new);
    }
}
