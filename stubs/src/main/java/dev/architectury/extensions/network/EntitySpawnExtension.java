// Stand-in for Architectury (EntitySpawnExtension): only what the addon calls.
package dev.architectury.extensions.network;

import net.minecraft.class_2540;

public interface EntitySpawnExtension {
    void saveAdditionalSpawnData(class_2540 buf);

    void loadAdditionalSpawnData(class_2540 buf);
}
