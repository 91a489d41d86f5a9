// Stand-in for Minecraft (class_2941, TrackedDataHandler): only what the addon calls.
package net.minecraft;

public interface class_2941<T> {
    // Type of the values this handler carries; the data tracker checks values against it.
    Class<T> valueType();
}
