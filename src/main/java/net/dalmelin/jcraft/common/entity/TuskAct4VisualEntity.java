/*
 * Plays one animation on a client-visible helper entity that either follows a source entity or
 * stays at a fixed point with a locked yaw. Only the server creates visuals. spawn links a source
 * through its network id, while spawnAt leaves the id at -1, which marks fixed mode. Six tracked
 * values (source, kind, animation, yaw, lifetime, skin) are also sent in the spawn buffer, so the
 * client has them from the first tick. On every client tick, the kind and the animation together
 * build an animation command; the server removes the visual when its age reaches its lifetime,
 * when its source goes away, or when an infinite-pursuit source leaves its ground state. Visuals
 * are never persisted.
 */
package net.dalmelin.jcraft.common.entity;

import dev.architectury.extensions.network.EntitySpawnExtension;
import dev.architectury.networking.NetworkManager;

import lombok.NonNull;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehavior;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import net.dalmelin.jcraft.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.mixin.TuskAct4StandEntityAccessor;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

/**
 * Animated helper entity that plays a Tusk Act 4 animation, either following a source entity
 * or staying at a fixed position.
 */
public class TuskAct4VisualEntity extends class_1297 implements EntitySpawnExtension {
    /**
     * SOURCE_ID holds a network entity id, with -1 meaning no source. KIND and ANIMATION hold enum
     * ids, which are resolved through byId with defaults.
     */
    private static final class_2940<Integer> SOURCE_ID = class_2945.method_12791(TuskAct4VisualEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> KIND = class_2945.method_12791(TuskAct4VisualEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> ANIMATION = class_2945.method_12791(TuskAct4VisualEntity.class, class_2943.field_13327);
    private static final class_2940<Float> LOCKED_YAW = class_2945.method_12791(TuskAct4VisualEntity.class, class_2943.field_13320);
    private static final class_2940<Integer> LIFETIME = class_2945.method_12791(TuskAct4VisualEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> SKIN = class_2945.method_12791(TuskAct4VisualEntity.class, class_2943.field_13327);

    public TuskAct4VisualEntity(class_1299<? extends TuskAct4VisualEntity> entityType, class_1937 level) {
        super(entityType, level);
        field_5960 = true;
        field_5985 = true;
        method_5875(true);
    }

    /**
     * Returns null on the client. The source must be given: setSource reads its id, and
     * followSource then places the visual on the source before it is added.
     */
    public static TuskAct4VisualEntity spawn(class_1937 level, class_1297 source, Kind kind, Animation animation, int lifetime, float yaw) {
        if (level.method_8608()) return null;

        class_1299<TuskAct4VisualEntity> visualType = TuskAct4AddonRegistry.TUSK_ACT_4_VISUAL_ENTITY.get();
        TuskAct4VisualEntity visual = new TuskAct4VisualEntity(visualType, level);
        visual.setSource(source);
        visual.setKind(kind);
        visual.setAnimation(animation);
        visual.setLockedYaw(yaw);
        visual.setLifetime(lifetime);
        // The skin is copied only from a TuskAct4Entity source, through the accessor for its
        // tracked skin value; any other source gets skin 0.
        visual.setSkin(source instanceof TuskAct4Entity tuskEntity ? rawSkin(tuskEntity) : 0);
        visual.followSource();
        level.method_8649(visual);
        return visual;
    }

    public static TuskAct4VisualEntity spawnAt(class_1937 level, class_243 position, Kind kind, Animation animation, int lifetime, float yaw) {
        return spawnAt(level, position, kind, animation, lifetime, yaw, 0);
    }

    /**
     * Leaves SOURCE_ID at -1, so isFixedPosition is true and the visual never follows anything.
     */
    public static TuskAct4VisualEntity spawnAt(class_1937 level, class_243 position, Kind kind, Animation animation, int lifetime, float yaw, int skin) {
        if (level.method_8608()) return null;

        class_1299<TuskAct4VisualEntity> visualType = TuskAct4AddonRegistry.TUSK_ACT_4_VISUAL_ENTITY.get();
        TuskAct4VisualEntity visual = new TuskAct4VisualEntity(visualType, level);
        visual.setKind(kind);
        visual.setAnimation(animation);
        visual.setLockedYaw(yaw);
        visual.setLifetime(lifetime);
        visual.setSkin(skin);
        visual.method_5808(position.field_1352, position.field_1351, position.field_1350, yaw, 0.0F);
        // The previous position and rotation are set equal to the current ones, so the first
        // rendered frame does not interpolate from the entity's default origin.
        visual.field_6014 = position.field_1352;
        visual.field_6036 = position.field_1351;
        visual.field_5969 = position.field_1350;
        visual.field_5982 = yaw;
        visual.field_6004 = 0.0F;
        level.method_8649(visual);
        return visual;
    }

    public void setAnimation(Animation animation) {
        field_6011.method_12778(ANIMATION, animation.id);
    }

    public Animation getAnimation() {
        return Animation.byId(field_6011.method_12789(ANIMATION));
    }

    public Kind getKind() {
        return Kind.byId(field_6011.method_12789(KIND));
    }

    public int getSkin() {
        return field_6011.method_12789(SKIN);
    }

    public class_1297 getSource() {
        int sourceId = field_6011.method_12789(SOURCE_ID);
        // The id is looked up in the current level, so the result is null on either side once the
        // source is unloaded or not yet known there.
        return sourceId < 0 ? null : method_37908().method_8469(sourceId);
    }

    private void setSource(class_1297 source) {
        field_6011.method_12778(SOURCE_ID, source.method_5628());
    }

    private void setKind(Kind kind) {
        field_6011.method_12778(KIND, kind.id);
    }

    private void setLockedYaw(float yaw) {
        field_6011.method_12778(LOCKED_YAW, yaw);
    }

    private void setLifetime(int lifetime) {
        field_6011.method_12778(LIFETIME, lifetime);
    }

    private void setSkin(int skin) {
        field_6011.method_12778(SKIN, skin);
    }

    private static int rawSkin(TuskAct4Entity tuskEntity) {
        return tuskEntity.method_5841().method_12789(TuskAct4StandEntityAccessor.jcraft_tusk_act4$getSkinDataAccessor());
    }

    @Override
    public void method_5773() {
        super.method_5773();
        method_5875(true);
        method_18799(class_243.field_1353);

        if (!isFixedPosition()) {
            class_1297 source = getSource();
            // A missing or removed source ends the visual at once on the server. The client keeps
            // playing the animation until its own age reaches the lifetime or the server's removal
            // arrives.
            if (source == null || source.method_31481()) {
                if (!method_37908().method_8608()) method_31472();
                else {
                    getAnimation().commandFor(getKind()).sendForEntity(this);
                    if (field_6012 >= field_6011.method_12789(LIFETIME)) method_31472();
                }
                return;
            }
            // Checked only on the server, because that side's removal then reaches clients.
            if (!method_37908().method_8608() && shouldDiscardDetachedInfinitePursuit(source)) {
                method_31472();
                return;
            }
            // This runs before the client animation send below, so the command is sent from the
            // position that was just updated.
            followSource();
        } else {
            keepFixedRotation();
        }

        // Clients only send animation commands and never discard here; on the server, removal
        // follows from the age check. For example, with lifetime 20, the server discards at age
        // 20.
        if (method_37908().method_8608()) {
            getAnimation().commandFor(getKind()).sendForEntity(this);
            return;
        }

        if (field_6012 >= field_6011.method_12789(LIFETIME)) method_31472();
    }

    private boolean isFixedPosition() {
        return field_6011.method_12789(SOURCE_ID) < 0;
    }

    /**
     * True only for INFINITE_PURSUIT visuals whose source is not a TuskAct4Entity or is no longer
     * in the INFINITE_PURSUIT_GROUND state.
     */
    private boolean shouldDiscardDetachedInfinitePursuit(class_1297 source) {
        return getKind() == Kind.INFINITE_PURSUIT && (!(source instanceof TuskAct4Entity tuskEntity)
                || tuskEntity.getState() != TuskAct4Entity.State.INFINITE_PURSUIT_GROUND);
    }

    /**
     * The current position is saved as the previous one before moving onto the source, so
     * rendering interpolates between ticks; pitch is forced to 0 and yaw to the locked value.
     */
    private void followSource() {
        class_1297 source = getSource();
        if (source == null) return;
        field_6014 = method_23317();
        field_6036 = method_23318();
        field_5969 = method_23321();
        field_6004 = 0.0F;
        field_5982 = field_6011.method_12789(LOCKED_YAW);
        method_5808(source.method_23317(), source.method_23318(), source.method_23321(), field_6011.method_12789(LOCKED_YAW), 0.0F);
    }

    /**
     * Re-applies the locked yaw and zero pitch in place each tick, so outside rotation changes do
     * not stick.
     */
    private void keepFixedRotation() {
        field_6004 = 0.0F;
        field_5982 = field_6011.method_12789(LOCKED_YAW);
        method_5808(method_23317(), method_23318(), method_23321(), field_6011.method_12789(LOCKED_YAW), 0.0F);
    }

    @Override
    protected void method_5693() {
        // -1 marks fixed mode until spawn sets a real source id.
        field_6011.method_12784(SOURCE_ID, -1);
        field_6011.method_12784(KIND, Kind.TUSK_PATH.id);
        field_6011.method_12784(ANIMATION, Animation.WORMHOLE_RUSH_IDLE.id);
        field_6011.method_12784(LOCKED_YAW, 0.0F);
        field_6011.method_12784(LIFETIME, 20);
        field_6011.method_12784(SKIN, 0);
    }

    /**
     * Any visual read from saved data is discarded straight away, and nothing is written, so
     * visuals never survive a reload.
     */
    @Override
    protected void method_5749(class_2487 tag) {
        method_31472();
    }

    @Override
    protected void method_5652(class_2487 tag) {
    }

    @Override
    public boolean method_31746() {
        return false;
    }

    @Override
    public boolean method_5863() {
        return false;
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    @Override
    public @NonNull class_2596<class_2602> method_18002() {
        // The Architectury spawn packet carries the buffer from saveAdditionalSpawnData to
        // loadAdditionalSpawnData on the client.
        return NetworkManager.createAddEntityPacket(this);
    }

    @Override
    public void saveAdditionalSpawnData(@NonNull class_2540 buf) {
        // The write order must match the read order in loadAdditionalSpawnData exactly; swapping
        // two entries would load, for example, the kind id into the source id.
        buf.method_10804(field_6011.method_12789(SOURCE_ID));
        buf.method_10804(field_6011.method_12789(KIND));
        buf.method_10804(field_6011.method_12789(ANIMATION));
        buf.writeFloat(field_6011.method_12789(LOCKED_YAW));
        buf.method_10804(field_6011.method_12789(LIFETIME));
        buf.method_10804(field_6011.method_12789(SKIN));
    }

    @Override
    public void loadAdditionalSpawnData(@NonNull class_2540 buf) {
        field_6011.method_12778(SOURCE_ID, buf.method_10816());
        field_6011.method_12778(KIND, buf.method_10816());
        field_6011.method_12778(ANIMATION, buf.method_10816());
        field_6011.method_12778(LOCKED_YAW, buf.readFloat());
        field_6011.method_12778(LIFETIME, buf.method_10816());
        field_6011.method_12778(SKIN, buf.method_10816());
    }

    /**
     * Each id is what KIND stores. The prefix forms the middle segment of an animation name.
     */
    public enum Kind {
        TUSK_PATH(0, "tusk_path"),
        WORMHOLE(1, "wormhole"),
        INFINITE_PURSUIT(2, "tusk_act_4_infinite_pursuit"),
        WORMHOLE_PUNCH(3, "wormhole_punch");

        private final int id;
        private final String animationPrefix;

        Kind(final int id, final String animationPrefix) {
            this.id = id;
            this.animationPrefix = animationPrefix;
        }

        /**
         * Unknown ids fall back to TUSK_PATH.
         */
        private static Kind byId(int id) {
            for (Kind kind : values()) {
                if (kind.id == id) return kind;
            }
            return TUSK_PATH;
        }
    }

    public enum Animation {
        WORMHOLE_RUSH_START(0, "spatial_nail_start", AzPlayBehaviors.PLAY_ONCE),
        WORMHOLE_RUSH_IDLE(1, "spatial_nail_idle", AzPlayBehaviors.LOOP),
        /**
         * WORMHOLE_RUSH shares the animation name and loop behavior of WORMHOLE_RUSH_IDLE and
         * differs only in id.
         */
        WORMHOLE_RUSH(2, "spatial_nail_idle", AzPlayBehaviors.LOOP),
        WORMHOLE_RUSH_HIT(3, "spatial_nail_hit", AzPlayBehaviors.HOLD_ON_LAST_FRAME),
        WORMHOLE_CHARGE_TELEPORT(4, "wormhole_charge_teleport", AzPlayBehaviors.PLAY_ONCE),
        INFINITE_PURSUIT_GROUND(5, "infinite_pursuit_ground", AzPlayBehaviors.LOOP),
        SPATIAL_NAIL_BLOCK(6, "spatial_nail_block", AzPlayBehaviors.PLAY_ONCE),
        VOIDSHOT_START(7, "voidshot_start", AzPlayBehaviors.PLAY_ONCE),
        VOIDSHOT_IDLE(8, "voidshot_idle", AzPlayBehaviors.LOOP),
        VOIDSHOT_BLOCK(9, "voidshot_block", AzPlayBehaviors.PLAY_ONCE);

        private final int id;
        private final String animationName;
        private final AzPlayBehavior playBehavior;

        Animation(final int id, final String animationName, final AzPlayBehavior playBehavior) {
            this.id = id;
            this.animationName = animationName;
            this.playBehavior = playBehavior;
        }

        /**
         * Builds the command on the base_controller controller. For example, WORMHOLE_RUSH_START
         * with Kind.WORMHOLE gives animation.wormhole.spatial_nail_start, played once.
         */
        private AzCommand commandFor(Kind kind) {
            return AzCommand.create("base_controller", "animation." + kind.animationPrefix + "." + animationName, playBehavior);
        }

        /**
         * Unknown ids fall back to WORMHOLE_RUSH_IDLE, which matches the tracked default.
         */
        private static Animation byId(int id) {
            for (Animation animation : values()) {
                if (animation.id == id) return animation;
            }
            return WORMHOLE_RUSH_IDLE;
        }
    }
}
