// Stand-in for AzureLib (render layer added through AzEntityRendererConfig.Builder.addRenderLayer).
package mod.azure.azurelib.render;

public interface AzRenderLayer<K, T> {
    void render(AzRendererPipelineContext<K, T> context);
}
