// Stand-in for Cardinal Components (ComponentKey): only what the addon calls.
package dev.onyxstudios.cca.api.v3.component;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.minecraft.class_2960;

/**
 * Keeps one component per provider object (weakly), created on first access by the first factory
 * registered for a class the provider is an instance of.
 */
public final class ComponentKey<C extends Component> {
    private final class_2960 id;
    private final Class<C> componentClass;
    private final List<Factory<? extends C>> factories = new ArrayList<>();
    private final Map<Object, C> components = new WeakHashMap<>();

    ComponentKey(class_2960 id, Class<C> componentClass) {
        this.id = id;
        this.componentClass = componentClass;
    }

    public class_2960 getId() {
        return id;
    }

    public Class<C> getComponentClass() {
        return componentClass;
    }

    // Called by the factory registries: components of providers of this class are made by factory.
    public synchronized <P> void registerFactory(Class<P> providerClass, Function<? super P, ? extends C> factory) {
        factories.add(new Factory<C>(providerClass, provider -> factory.apply(providerClass.cast(provider))));
    }

    // The provider's component, created on first access; null when no factory applies to it.
    public synchronized C get(Object provider) {
        C component = components.get(provider);
        if (component == null) {
            component = create(provider);
            if (component != null) {
                components.put(provider, component);
            }
        }
        return component;
    }

    // There is no client to send the component to.
    public void sync(Object provider) {
    }

    private C create(Object provider) {
        for (Factory<? extends C> factory : factories) {
            if (factory.providerClass().isInstance(provider)) {
                return factory.create(provider);
            }
        }
        return null;
    }

    private record Factory<C>(Class<?> providerClass, Function<Object, C> function) {
        C create(Object provider) {
            return function.apply(provider);
        }
    }

    @Override
    public String toString() {
        return "ComponentKey[" + id + "]";
    }
}
