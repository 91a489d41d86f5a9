// Stand-in for Fabric Loader (EnvType): only what the addon calls.
package net.fabricmc.api;

public enum EnvType {
    CLIENT
}
