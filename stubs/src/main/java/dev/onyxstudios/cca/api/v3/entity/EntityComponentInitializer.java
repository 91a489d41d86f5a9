// Stand-in for Cardinal Components (EntityComponentInitializer): only what the addon calls.
package dev.onyxstudios.cca.api.v3.entity;

public interface EntityComponentInitializer {
    void registerEntityComponentFactories(EntityComponentFactoryRegistry registry);
}
