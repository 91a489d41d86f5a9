/*
 * Spawns a short-lived marker at a fixed point that has no gravity and no motion. Its texture,
 * lifetime in ticks and scale are tracked data, which clients read through the getters. Only the
 * server creates markers, through spawn, and only the server removes each one once its age reaches
 * its lifetime. The three values are written to and read back from NBT under Texture, Lifetime and
 * Scale.
 */
package net.dalmelin.jcraft.common.entity;

import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2604;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

public class TuskAct4PathMarkerEntity extends class_1297 {
    /**
     * Tracked data is registered per class so that clients receive it; TEXTURE stores the enum's
     * int id, not the enum itself.
     */
    private static final class_2940<Integer> TEXTURE = class_2945.method_12791(TuskAct4PathMarkerEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> LIFETIME = class_2945.method_12791(TuskAct4PathMarkerEntity.class, class_2943.field_13327);
    private static final class_2940<Float> SCALE = class_2945.method_12791(TuskAct4PathMarkerEntity.class, class_2943.field_13320);

    public TuskAct4PathMarkerEntity(class_1299<? extends TuskAct4PathMarkerEntity> entityType, class_1937 level) {
        super(entityType, level);
        field_5960 = true;
        method_5875(true);
    }

    /**
     * Does nothing on the client. setMarkerData runs before the entity is added to the level, so
     * the first sync already carries the chosen values.
     */
    public static void spawn(class_1937 level, class_243 position, MarkerTexture texture, int lifetime, float scale, float yaw) {
        if (level.method_8608()) return;

        TuskAct4PathMarkerEntity marker = new TuskAct4PathMarkerEntity(TuskAct4AddonRegistry.TUSK_ACT_4_PATH_MARKER_ENTITY.get(), level);
        marker.setMarkerData(texture, lifetime, scale);
        marker.method_5808(position.field_1352, position.field_1351, position.field_1350, yaw, 0.0F);
        level.method_8649(marker);
    }

    public MarkerTexture getMarkerTexture() {
        return MarkerTexture.byId(field_6011.method_12789(TEXTURE));
    }

    public int getLifetime() {
        return field_6011.method_12789(LIFETIME);
    }

    public float getMarkerScale() {
        return field_6011.method_12789(SCALE);
    }

    private void setMarkerData(MarkerTexture texture, int lifetime, float scale) {
        field_6011.method_12778(TEXTURE, texture.id);
        field_6011.method_12778(LIFETIME, lifetime);
        field_6011.method_12778(SCALE, scale);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Gravity and velocity are reset on every tick, so the marker stays where it was placed
        // even if something moves it.
        method_5875(true);
        method_18799(class_243.field_1353);
        // Only the server discards. With the default lifetime of 40, the marker goes at age 40; a
        // lifetime of 0 or less removes it on its first server tick.
        if (!method_37908().method_8608() && field_6012 >= getLifetime()) {
            method_31472();
        }
    }

    @Override
    protected void method_5693() {
        // These defaults apply until setMarkerData or a loaded tag replaces them.
        field_6011.method_12784(TEXTURE, MarkerTexture.PATH.id);
        field_6011.method_12784(LIFETIME, 40);
        field_6011.method_12784(SCALE, 1.0F);
    }

    @Override
    protected void method_5749(class_2487 tag) {
        // Values are copied back without checks; a stored texture id that matches no constant
        // still reads as PATH through byId.
        field_6011.method_12778(TEXTURE, tag.method_10550("Texture"));
        field_6011.method_12778(LIFETIME, tag.method_10550("Lifetime"));
        field_6011.method_12778(SCALE, tag.method_10583("Scale"));
    }

    @Override
    protected void method_5652(class_2487 tag) {
        tag.method_10569("Texture", field_6011.method_12789(TEXTURE));
        tag.method_10569("Lifetime", field_6011.method_12789(LIFETIME));
        tag.method_10548("Scale", field_6011.method_12789(SCALE));
    }

    @Override
    public class_2596<class_2602> method_18002() {
        return new class_2604(this);
    }

    public enum MarkerTexture {
        PATH(0),
        END(1),
        WORMHOLE(2);

        private final int id;

        MarkerTexture(final int id) {
            this.id = id;
        }

        /**
         * Linear lookup that falls back to PATH for unknown ids, so id 7 yields PATH.
         */
        private static MarkerTexture byId(int id) {
            for (MarkerTexture texture : values()) {
                if (texture.id == id) return texture;
            }
            return PATH;
        }
    }
}
