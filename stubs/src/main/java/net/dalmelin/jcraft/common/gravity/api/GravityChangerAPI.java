// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.common.gravity.api;

import net.minecraft.class_1297;
import net.minecraft.class_2350;

public final class GravityChangerAPI {
    private GravityChangerAPI() {
    }

    // Nothing in this build changes gravity, so every entity falls down.
    public static class_2350 getGravityDirection(class_1297 entity) {
        return class_2350.DOWN;
    }
}
