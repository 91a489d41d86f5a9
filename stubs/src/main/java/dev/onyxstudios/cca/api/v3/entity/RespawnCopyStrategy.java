// Stand-in for Cardinal Components (RespawnCopyStrategy): only what the addon calls.
package dev.onyxstudios.cca.api.v3.entity;

import dev.onyxstudios.cca.api.v3.component.Component;
import net.minecraft.class_2487;

@FunctionalInterface
public interface RespawnCopyStrategy<C extends Component> {
    // Copies everything the old component saves into the new one.
    RespawnCopyStrategy<Component> ALWAYS_COPY = (from, to) -> {
        class_2487 tag = new class_2487();
        from.writeToNbt(tag);
        to.readFromNbt(tag);
    };

    void copyForRespawn(C from, C to);
}
