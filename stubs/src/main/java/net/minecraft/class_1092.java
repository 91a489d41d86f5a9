// Stand-in for Minecraft (class_1092, BakedModelManager): only what the addon calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;

/**
 * Hands out one plain model object per loaded model id: an item's inventory model or a model that
 * a model-loading plugin added. Any other id gets the missing model. No model files are read.
 */
public class class_1092 {
    public record Model(class_1091 id) implements class_1087 {
    }

    private static final class_1091 MISSING = new class_1091(new class_2960("builtin/missing"), "missing");

    private final Map<class_1091, class_1087> models = new HashMap<>();
    // Loaded on the first lookup, after the mods' client starts have registered their plugins.
    private Set<class_2960> added;

    public class_1092() {
    }

    // getModel
    public synchronized class_1087 method_4742(class_1091 id) {
        return models.computeIfAbsent(isLoaded(id) ? id : MISSING, Model::new);
    }

    private boolean isLoaded(class_1091 id) {
        if (added == null) {
            added = ModelLoadingPlugin.addedModels();
        }
        class_2960 item = new class_2960(id.method_12836(), id.method_12832());
        return added.contains(id) || id.getVariant().equals("inventory") && class_7923.field_41178.containsId(item);
    }
}
