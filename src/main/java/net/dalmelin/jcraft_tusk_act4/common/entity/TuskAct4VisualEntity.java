/*
 * Spawns a short-lived, motionless entity that plays one AzureLib animation, either pinned to a
 * source entity or fixed at a position. spawn links it to a source by entity id and copies the
 * source's skin when the source is a TuskAct4Entity. spawnAt gives it no source, so SOURCE_ID
 * keeps its -1 default, which marks it as fixed. On each call, method_5773 either follows the
 * source or holds the locked yaw. Where method_8608() is true it sends the Kind/Animation command,
 * and the entity is discarded when its lifetime runs out or its source is gone. The six synced
 * slots also travel in the Architectury spawn buffer; reading a compound discards the entity.
 */
package net.dalmelin.jcraft_tusk_act4.common.entity;

import dev.architectury.extensions.network.EntitySpawnExtension;
import dev.architectury.networking.NetworkManager;

import lombok.NonNull;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehavior;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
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

public class TuskAct4VisualEntity extends class_1297 implements EntitySpawnExtension {
    /**
     * SOURCE_ID holds the source's entity id, or -1 when there is none. getSource resolves it
     * through the level on every read, so it can yield null.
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
     * Returns null without spawning when level.method_8608() is true. source must not be null,
     * because setSource reads its id. Skin comes from a TuskAct4Entity source and is 0 for any
     * other source. followSource runs before method_8649, so the entity is already at the source's
     * coordinates when it is added.
     */
    public static TuskAct4VisualEntity spawn(class_1937 level, class_1297 source, Kind kind, Animation animation, int lifetime, float yaw) {
        if (level.method_8608()) return null;

        final class_1299<TuskAct4VisualEntity> visualType = TuskAct4AddonRegistry.TUSK_ACT_4_VISUAL_ENTITY.get();
        final TuskAct4VisualEntity visual = new TuskAct4VisualEntity(visualType, level);
        visual.setSource(source);
        visual.setKind(kind);
        visual.setAnimation(animation);
        visual.setLockedYaw(yaw);
        visual.setLifetime(lifetime);
        visual.setSkin(source instanceof TuskAct4Entity tusk ? rawSkin(tusk) : 0);
        visual.followSource();
        level.method_8649(visual);
        return visual;
    }

    public static TuskAct4VisualEntity spawnAt(class_1937 level, class_243 position, Kind kind, Animation animation, int lifetime, float yaw) {
        // This is the fixed-position form with skin 0.
        return spawnAt(level, position, kind, animation, lifetime, yaw, 0);
    }

    /**
     * No source is set, so SOURCE_ID stays at -1 and method_5773 takes the fixed branch for this
     * entity.
     */
    public static TuskAct4VisualEntity spawnAt(class_1937 level, class_243 position, Kind kind, Animation animation, int lifetime, float yaw, int skin) {
        if (level.method_8608()) return null;

        final class_1299<TuskAct4VisualEntity> visualType = TuskAct4AddonRegistry.TUSK_ACT_4_VISUAL_ENTITY.get();
        final TuskAct4VisualEntity visual = new TuskAct4VisualEntity(visualType, level);
        visual.setKind(kind);
        visual.setAnimation(animation);
        visual.setLockedYaw(yaw);
        visual.setLifetime(lifetime);
        visual.setSkin(skin);
        visual.method_5808(position.field_1352, position.field_1351, position.field_1350, yaw, 0f);
        // These five fields get the same coordinates, yaw and zero pitch that method_5808
        // received, as followSource and keepFixedRotation do.
        visual.field_6014 = position.field_1352;
        visual.field_6036 = position.field_1351;
        visual.field_5969 = position.field_1350;
        visual.field_5982 = yaw;
        visual.field_6004 = 0f;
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
        final int sourceId = field_6011.method_12789(SOURCE_ID);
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

    private static int rawSkin(TuskAct4Entity tusk) {
        return tusk.getSkin();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        method_5875(true);
        method_18799(class_243.field_1353);
        // The branch depends only on SOURCE_ID: -1 means fixed in place, and any other value means
        // pinned to a source.
        if (!isFixedPosition()) {
            final class_1297 source = getSource();
            // A missing or removed source is handled entirely here. The return skips the shared
            // code below, so the code where method_8608() is false discards the entity at once
            // instead of waiting for its lifetime.
            if (source == null || source.method_31481()) {
                if (!method_37908().method_8608()) {
                    method_31472();
                } else {
                    // The client keeps playing the animation until the lifetime runs out.
                    getAnimation().commandFor(getKind()).sendForEntity(this);
                    if (field_6012 >= field_6011.method_12789(LIFETIME)) {
                        method_31472();
                    }
                }
                return;
            }
            // An INFINITE_PURSUIT visual is dropped when its source is not a TuskAct4Entity or has
            // left INFINITE_PURSUIT_GROUND. Other kinds always pass this check.
            if (!method_37908().method_8608() && shouldDiscardDetachedInfinitePursuit(source)) {
                method_31472();
                return;
            }
            followSource();
        } else {
            keepFixedRotation();
        }

        // Where method_8608() is true, the command is re-sent on every call and the entity never
        // ends itself at this point. Otherwise lifetime decides: with the default of 20, discard
        // happens once field_6012 is 20 or more.
        if (method_37908().method_8608()) {
            getAnimation().commandFor(getKind()).sendForEntity(this);
            return;
        }
        if (field_6012 >= field_6011.method_12789(LIFETIME)) {
            method_31472();
        }
    }

    private boolean isFixedPosition() {
        return field_6011.method_12789(SOURCE_ID) < 0;
    }

    private boolean shouldDiscardDetachedInfinitePursuit(class_1297 source) {
        return getKind() == Kind.INFINITE_PURSUIT
                && (!(source instanceof TuskAct4Entity tusk)
                || tusk.getState() != TuskAct4Entity.State.INFINITE_PURSUIT_GROUND);
    }

    /**
     * The current coordinates are copied into field_6014, field_6036 and field_5969 before the
     * move, so they hold the position from the previous call. Pitch is forced to 0 and yaw to
     * LOCKED_YAW rather than taken from the source.
     */
    private void followSource() {
        final class_1297 source = getSource();
        if (source == null) return;

        field_6014 = method_23317();
        field_6036 = method_23318();
        field_5969 = method_23321();
        field_6004 = 0f;
        field_5982 = field_6011.method_12789(LOCKED_YAW);

        method_5808(source.method_23317(), source.method_23318(), source.method_23321(), field_6011.method_12789(LOCKED_YAW), 0f);
    }

    /**
     * Rotation is handled as in followSource, but the position is reapplied unchanged.
     */
    private void keepFixedRotation() {
        field_6004 = 0f;
        field_5982 = field_6011.method_12789(LOCKED_YAW);
        method_5808(method_23317(), method_23318(), method_23321(), field_6011.method_12789(LOCKED_YAW), 0f);
    }

    @Override
    protected void method_5693() {
        // These defaults apply until spawn, spawnAt or loadAdditionalSpawnData overwrite them. The
        // -1 keeps an entity created without a source in the fixed branch.
        field_6011.method_12784(SOURCE_ID, -1);
        field_6011.method_12784(KIND, Kind.TUSK_PATH.id);
        field_6011.method_12784(ANIMATION, Animation.WORMHOLE_RUSH_IDLE.id);
        field_6011.method_12784(LOCKED_YAW, 0f);
        field_6011.method_12784(LIFETIME, 20);
        field_6011.method_12784(SKIN, 0);
    }

    @Override
    protected void method_5749(class_2487 compound) {
        // Any entity read back from a compound is discarded at once, and method_5652 writes
        // nothing, so these visuals do not persist.
        method_31472();
    }

    @Override
    protected void method_5652(class_2487 compound) {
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
        // Architectury's packet is used so that saveAdditionalSpawnData and
        // loadAdditionalSpawnData run when the entity is spawned on the other side.
        return NetworkManager.createAddEntityPacket(this);
    }

    @Override
    public void saveAdditionalSpawnData(@NonNull class_2540 buf) {
        // The write order (source id, kind, animation, yaw, lifetime, skin) must match the reads
        // in loadAdditionalSpawnData exactly.
        buf.method_10804(field_6011.method_12789(SOURCE_ID));
        buf.method_10804(field_6011.method_12789(KIND));
        buf.method_10804(field_6011.method_12789(ANIMATION));
        buf.writeFloat(field_6011.method_12789(LOCKED_YAW));
        buf.method_10804(field_6011.method_12789(LIFETIME));
        buf.method_10804(field_6011.method_12789(SKIN));
    }

    @Override
    public void loadAdditionalSpawnData(@NonNull class_2540 buf) {
        // The reads follow the order of saveAdditionalSpawnData; adding or moving a value on one
        // side requires the same change on the other.
        field_6011.method_12778(SOURCE_ID, buf.method_10816());
        field_6011.method_12778(KIND, buf.method_10816());
        field_6011.method_12778(ANIMATION, buf.method_10816());
        field_6011.method_12778(LOCKED_YAW, buf.readFloat());
        field_6011.method_12778(LIFETIME, buf.method_10816());
        field_6011.method_12778(SKIN, buf.method_10816());
    }

    /**
     * animationPrefix is the middle segment of the key built in Animation.commandFor.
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
         * Unknown ids fall back to TUSK_PATH, the same as the KIND default.
         */
        private static Kind byId(final int id) {
            for (final Kind value : values()) {
                if (value.id == id) return value;
            }
            return TUSK_PATH;
        }
    }

    /**
     * Constants may share an animationName: WORMHOLE_RUSH_IDLE and WORMHOLE_RUSH both play
     * spatial_nail_idle in a loop and differ only by id.
     */
    public enum Animation {
        WORMHOLE_RUSH_START(0, "spatial_nail_start", AzPlayBehaviors.PLAY_ONCE),
        WORMHOLE_RUSH_IDLE(1, "spatial_nail_idle", AzPlayBehaviors.LOOP),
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

        private AzCommand commandFor(Kind kind) {
            // For example, Kind.WORMHOLE with VOIDSHOT_IDLE gives animation.wormhole.voidshot_idle
            // on base_controller, played with LOOP.
            return AzCommand.create("base_controller", "animation." + kind.animationPrefix + "." + animationName, playBehavior);
        }

        /**
         * Unknown ids fall back to WORMHOLE_RUSH_IDLE, which matches the ANIMATION default.
         */
        private static Animation byId(final int id) {
            for (final Animation value : values()) {
                if (value.id == id) return value;
            }
            return WORMHOLE_RUSH_IDLE;
        }
    }
}
