// Stand-in for AzureLib (AzEntityRendererConfig): only what the addon calls.
package mod.azure.azurelib.render.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.render.AzRenderLayer;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_2960;

// What an entity renderer needs: model, texture and render type per entity, animator, layers.
public final class AzEntityRendererConfig<T extends class_1297> {
    private final Function<T, class_2960> model;
    private final Function<T, class_2960> texture;
    private final Function<T, class_1921> renderType;
    private final Supplier<? extends AzAnimator<T>> animatorProvider;
    private final List<AzRenderLayer<UUID, T>> renderLayers;

    private AzEntityRendererConfig(Builder<T> builder) {
        this.model = builder.model;
        this.texture = builder.texture;
        this.renderType = builder.renderType;
        this.animatorProvider = builder.animatorProvider;
        this.renderLayers = List.copyOf(builder.renderLayers);
    }

    public static <T extends class_1297> Builder<T> builder(Function<T, class_2960> model, Function<T, class_2960> texture) {
        return new Builder<>(model, texture);
    }

    public class_2960 modelLocation(T entity) {
        return model.apply(entity);
    }

    public class_2960 textureLocation(T entity) {
        return texture.apply(entity);
    }

    public class_1921 renderType(T entity) {
        if (renderType == null) {
            throw new IllegalStateException("No render type set in this renderer config");
        }
        return renderType.apply(entity);
    }

    // A new animator from the provider, if one was set.
    public Optional<AzAnimator<T>> createAnimator() {
        return animatorProvider == null ? Optional.empty() : Optional.of(animatorProvider.get());
    }

    public List<AzRenderLayer<UUID, T>> renderLayers() {
        return renderLayers;
    }

    public static final class Builder<T extends class_1297> {
        private final Function<T, class_2960> model;
        private final Function<T, class_2960> texture;
        private Function<T, class_1921> renderType;
        private Supplier<? extends AzAnimator<T>> animatorProvider;
        private final List<AzRenderLayer<UUID, T>> renderLayers = new ArrayList<>();

        private Builder(Function<T, class_2960> model, Function<T, class_2960> texture) {
            this.model = model;
            this.texture = texture;
        }

        public Builder<T> setAnimatorProvider(Supplier<? extends AzAnimator<T>> animatorProvider) {
            this.animatorProvider = animatorProvider;
            return this;
        }

        public Builder<T> setRenderType(Function<T, class_1921> renderType) {
            this.renderType = renderType;
            return this;
        }

        public Builder<T> addRenderLayer(AzRenderLayer<UUID, T> layer) {
            renderLayers.add(layer);
            return this;
        }

        public AzEntityRendererConfig<T> build() {
            return new AzEntityRendererConfig<>(this);
        }
    }
}
