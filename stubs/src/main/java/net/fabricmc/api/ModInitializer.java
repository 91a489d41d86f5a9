// Stand-in for Fabric Loader (ModInitializer): only what the addon calls.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
