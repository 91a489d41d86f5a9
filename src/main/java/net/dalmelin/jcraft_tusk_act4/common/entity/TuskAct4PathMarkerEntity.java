/*
 * Spawns a motionless marker entity that carries three synced values (a MarkerTexture id, a
 * lifetime and a scale) and discards itself once field_6012 reaches that lifetime. spawn is the
 * usual way to create one: it fills the values, places the marker and adds it to the level.
 * method_5693 supplies defaults for markers created any other way. method_5749 and method_5652
 * carry the same three values in and out of a class_2487 compound under the keys Texture, Lifetime
 * and Scale.
 */
package net.dalmelin.jcraft_tusk_act4.common.entity;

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
     * TEXTURE stores the enum's int id rather than the enum itself, so readers must go through
     * MarkerTexture.byId.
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
     * Does nothing when level.method_8608() is true. The values are set before method_8649 adds
     * the marker, the yaw is passed through, and the pitch is always 0.
     */
    public static void spawn(class_1937 level, class_243 position, MarkerTexture texture, int lifetime, float scale, float yaw) {
        if (level.method_8608()) return;

        final class_1299<TuskAct4PathMarkerEntity> markerType = TuskAct4AddonRegistry.TUSK_ACT_4_PATH_MARKER_ENTITY.get();
        final TuskAct4PathMarkerEntity marker = new TuskAct4PathMarkerEntity(markerType, level);
        marker.setMarkerData(texture, lifetime, scale);
        marker.method_5808(position.field_1352, position.field_1351, position.field_1350, yaw, 0f);
        level.method_8649(marker);
    }

    public MarkerTexture getMarkerTexture() {
        // An id with no matching constant, for example 7, reads back as PATH.
        return MarkerTexture.byId(field_6011.method_12789(TEXTURE));
    }

    public int getLifetime() {
        return field_6011.method_12789(LIFETIME);
    }

    @SuppressWarnings("unused")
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
        // method_5875(true) and a zero vector are reapplied on every call, so the marker stays
        // where it was placed.
        method_5875(true);
        method_18799(class_243.field_1353);
        // Removal is decided only where method_8608() is false. With the default lifetime of 40,
        // the marker is discarded on the first call where field_6012 is 40 or more.
        if (!method_37908().method_8608() && field_6012 >= getLifetime()) {
            method_31472();
        }
    }

    @Override
    protected void method_5693() {
        // These defaults are PATH, lifetime 40 and scale 1; spawn overwrites them through
        // setMarkerData.
        field_6011.method_12784(TEXTURE, MarkerTexture.PATH.id);
        field_6011.method_12784(LIFETIME, 40);
        field_6011.method_12784(SCALE, 1f);
    }

    @Override
    protected void method_5749(class_2487 compound) {
        // These keys must match the ones written in method_5652, or stored values come back under
        // the wrong slot.
        field_6011.method_12778(TEXTURE, compound.method_10550("Texture"));
        field_6011.method_12778(LIFETIME, compound.method_10550("Lifetime"));
        field_6011.method_12778(SCALE, compound.method_10583("Scale"));
    }

    @Override
    protected void method_5652(class_2487 compound) {
        compound.method_10569("Texture", field_6011.method_12789(TEXTURE));
        compound.method_10569("Lifetime", field_6011.method_12789(LIFETIME));
        compound.method_10548("Scale", field_6011.method_12789(SCALE));
    }

    @Override
    public class_2596<class_2602> method_18002() {
        // Unlike TuskAct4VisualEntity, this sends a plain class_2604 with no extra spawn buffer.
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
         * This is a linear scan over the three constants. An unknown id falls back to PATH instead
         * of throwing.
         */
        private static MarkerTexture byId(final int id) {
            for (final MarkerTexture value : values()) {
                if (value.id == id) return value;
            }
            return PATH;
        }
    }
}
