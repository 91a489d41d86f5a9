// Stand-in for AzureLib (AzRendererPipeline): only what the addon calls.
package mod.azure.azurelib.render;

import java.util.List;

/**
 * Renders an animatable's model and then its layers. Nothing is drawn on screen.
 */
public class AzRendererPipeline<K, T> {
    private final List<AzRenderLayer<K, T>> layers;

    public AzRendererPipeline(List<AzRenderLayer<K, T>> layers) {
        this.layers = List.copyOf(layers);
    }

    public void render(AzRendererPipelineContext<K, T> context) {
        for (AzRenderLayer<K, T> layer : layers) {
            layer.render(context);
        }
    }

    // Draws the model again with the context's current state; layers are not run again.
    public void reRender(AzRendererPipelineContext<K, T> context) {
    }
}
