// Stand-in for the JCraft Additions addon (net.dalmelin.jcraft_additions): only what the addon calls.
package net.dalmelin.jcraft_additions.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import net.dalmelin.jcraft_additions.common.entity.projectile.NailProjectile;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2396;
import net.minecraft.class_2400;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7924;

public final class JCraftAdditionsRegistry {
    public static final String MOD_ID = "jcraft_additions";

    public static final DeferredRegister<class_3414> SOUNDS = DeferredRegister.create(MOD_ID, class_7924.field_41225);
    public static final DeferredRegister<class_2396<?>> PARTICLES = DeferredRegister.create(MOD_ID, class_7924.field_41210);
    public static final DeferredRegister<class_1299<?>> ENTITY_TYPES = DeferredRegister.create(MOD_ID, class_7924.field_41266);

    public static final RegistrySupplier<class_3414> TUSK_NAIL_SHOT = sound("tusk_nail_shot");
    public static final RegistrySupplier<class_3414> TUSK_NAIL_GROWTH = sound("tusk_nail_growth");

    public static final RegistrySupplier<class_2400> NAIL_TRAIL = PARTICLES.register("nail_trail", () -> new class_2400(false) {
    });

    public static final RegistrySupplier<class_1299<NailProjectile>> NAIL = ENTITY_TYPES.register("nail",
            () -> class_1299.class_1300.<NailProjectile>method_5903(NailProjectile::new, class_1311.field_17715)
                    .method_17687(0.25F, 0.25F)
                    .method_5905("nail"));

    // The addon's entries are registered as soon as this class is loaded.
    static {
        SOUNDS.register();
        PARTICLES.register();
        ENTITY_TYPES.register();
    }

    private JCraftAdditionsRegistry() {
    }

    private static RegistrySupplier<class_3414> sound(String name) {
        return SOUNDS.register(name, () -> class_3414.method_47908(new class_2960(MOD_ID, name)));
    }
}
