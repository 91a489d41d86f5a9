package net.dalmelin.jcraft_tusk_act4.tusk.client.particle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2400;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

/**
 * A short-lived mark left behind a flying nail. It stays where it was spawned and fades out.
 */
@Environment(EnvType.CLIENT)
public class NailTrailParticle extends class_4003 {
    private static final int LIFETIME_TICKS = 10;

    protected NailTrailParticle(class_638 world, double x, double y, double z, class_4002 sprites) {
        super(world, x, y, z);
        field_3847 = LIFETIME_TICKS;
        method_18140(sprites);
    }

    @Override
    public void method_3070() {
        super.method_3070();
        // Alpha falls from 1 to 0 over the lifetime, so the trail thins out behind the nail.
        field_3841 = 1.0f - (float) field_3866 / field_3847;
    }

    @Override
    public class_3999 method_18122() {
        // Translucent, so the fading alpha shows.
        return class_3999.field_17829;
    }

    @Environment(EnvType.CLIENT)
    public static class Factory implements class_707<class_2400> {
        private final class_4002 sprites;

        public Factory(class_4002 sprites) {
            this.sprites = sprites;
        }

        /**
         * The velocity passed in is ignored; a trail mark does not move.
         */
        @Override
        public class_703 method_3090(class_2400 type, class_638 world, double x, double y, double z,
                                     double velocityX, double velocityY, double velocityZ) {
            return new NailTrailParticle(world, x, y, z, sprites);
        }
    }
}
