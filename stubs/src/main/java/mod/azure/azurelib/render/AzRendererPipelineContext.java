// Stand-in for AzureLib (AzRendererPipelineContext): only what the addon calls.
package mod.azure.azurelib.render;

import net.minecraft.class_4587;

// The state of one render pass: what is drawn, the pose stack, the alpha and the pipeline.
public class AzRendererPipelineContext<K, T> {
    private final AzRendererPipeline<K, T> rendererPipeline;
    private final T animatable;
    private final class_4587 poseStack;
    private float alpha = 1.0F;

    public AzRendererPipelineContext(AzRendererPipeline<K, T> rendererPipeline, T animatable, class_4587 poseStack) {
        this.rendererPipeline = rendererPipeline;
        this.animatable = animatable;
        this.poseStack = poseStack;
    }

    public T animatable() {
        return animatable;
    }

    public class_4587 poseStack() {
        return poseStack;
    }

    public float alpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public AzRendererPipeline<K, T> rendererPipeline() {
        return rendererPipeline;
    }
}
