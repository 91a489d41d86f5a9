// Stand-in for AzureLib (AzRendererPipeline): only what the addon calls.
package mod.azure.azurelib.render;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders an animatable's model and then its layers. Nothing is drawn on screen: each model draw
 * is recorded with the alpha it used.
 */
public class AzRendererPipeline<K, T> {
    private final List<AzRenderLayer<K, T>> layers;
    private final List<Float> modelDrawAlphas = new ArrayList<>();

    public AzRendererPipeline(List<AzRenderLayer<K, T>> layers) {
        this.layers = List.copyOf(layers);
    }

    public void render(AzRendererPipelineContext<K, T> context) {
        modelDrawAlphas.add(context.alpha());
        for (AzRenderLayer<K, T> layer : layers) {
            layer.render(context);
        }
    }

    // Draws the model again with the context's current state; layers are not run again.
    public void reRender(AzRendererPipelineContext<K, T> context) {
        modelDrawAlphas.add(context.alpha());
    }

    public List<Float> getModelDrawAlphas() {
        return List.copyOf(modelDrawAlphas);
    }
}
