// Stand-in for Fabric API (ModelLoadingPlugin): only what the addon calls.
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_2960;

// Lets a mod ask the model loader for models that no block or item names.
@FunctionalInterface
public interface ModelLoadingPlugin {
    List<ModelLoadingPlugin> REGISTERED = new CopyOnWriteArrayList<>();

    void onInitializeModelLoader(Context pluginContext);

    static void register(ModelLoadingPlugin plugin) {
        REGISTERED.add(plugin);
    }

    // Runs every registered plugin, as the model loader does when models load, and gives the ids they added.
    static Set<class_2960> addedModels() {
        Set<class_2960> ids = new HashSet<>();
        for (ModelLoadingPlugin plugin : REGISTERED) {
            plugin.onInitializeModelLoader(added -> ids.addAll(List.of(added)));
        }
        return ids;
    }

    @FunctionalInterface
    interface Context {
        void addModels(class_2960... ids);
    }
}
