// Stand-in for Fabric Loader (ClientModInitializer): only what the addon calls.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
