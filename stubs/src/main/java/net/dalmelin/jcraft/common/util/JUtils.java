// Stand-in for the base stand mod (net.dalmelin.jcraft): only what the addon calls.
package net.dalmelin.jcraft.common.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.api.stand.StandTypeUtil;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

public final class JUtils {
    // A player animation counts as running for this many ticks after it started (no animation
    // files exist here to give real lengths).
    public static final int ANIMATION_TICKS = 20;

    private static final Map<class_1309, PlayedAnimation> ANIMATIONS = new WeakHashMap<>();
    // Per player: the stand they were last sent the "about" info for.
    private static final Map<UUID, class_2960> ABOUT_INFO_SENT = new HashMap<>();

    private JUtils() {
    }

    // What playAnim last started on an entity, and at which entity age.
    public record PlayedAnimation(String animation, int startAge) {
    }

    // The summoned stand of a living entity, or null.
    public static StandEntity<?, ?> getStand(class_1309 entity) {
        return JComponentPlatformUtils.getStandComponent(entity).getStand();
    }

    public static synchronized void playAnim(class_1309 entity, String animation) {
        ANIMATIONS.put(entity, new PlayedAnimation(animation, entity.field_6012));
    }

    // Starts the animation only when no other one is still running on the entity.
    public static synchronized void playAnimIfUnoccupied(class_1309 entity, String animation) {
        if (!isPlayingAnim(entity)) {
            playAnim(entity, animation);
        }
    }

    public static synchronized boolean isPlayingAnim(class_1309 entity) {
        PlayedAnimation last = ANIMATIONS.get(entity);
        if (last == null) {
            return false;
        }
        int elapsed = entity.field_6012 - last.startAge();
        return elapsed >= 0 && elapsed < ANIMATION_TICKS;
    }

    // The animation playAnim last started on the entity, or null if none was played.
    public static synchronized PlayedAnimation getLastAnim(class_1309 entity) {
        return ANIMATIONS.get(entity);
    }

    /**
     * Tells the player about their current stand, once per stand: nothing is sent for no stand or
     * for the stand the player was last told about.
     */
    public static synchronized void maySendStandAboutInfo(class_3222 player) {
        StandType type = JComponentPlatformUtils.getStandComponent(player).getType();
        if (StandTypeUtil.isNone(type)) {
            return;
        }
        class_2960 id = type.getId();
        if (id.equals(ABOUT_INFO_SENT.get(player.method_5667()))) {
            return;
        }
        ABOUT_INFO_SENT.put(player.method_5667(), id);
        player.method_43496(class_2561.method_43471("stand." + id.method_12836() + "." + id.method_12832() + ".about"));
    }

    public static void addVelocity(class_1297 entity, double x, double y, double z) {
        entity.method_18799(entity.method_18798().method_1031(x, y, z));
        entity.field_6037 = true;
    }

    public static void setVelocity(class_1297 entity, double x, double y, double z) {
        entity.method_18799(new class_243(x, y, z));
        entity.field_6037 = true;
    }

    // Stops whatever move the entity's stand (or the entity, if it is a stand) is performing.
    public static void cancelMoves(class_1309 entity) {
        StandEntity<?, ?> stand = entity instanceof StandEntity<?, ?> self ? self : getStand(entity);
        if (stand != null) {
            stand.cancelMove();
        }
    }

    /**
     * The first block or entity (other than the source and its stand) on the segment from..to; a block miss at
     * "to" when nothing is there.
     */
    public static class_239 raycastAll(class_1297 source, class_243 from, class_243 to, class_3959.class_242 fluid) {
        class_1937 world = source.method_37908();
        class_3965 blockHit = world.method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, fluid, source));
        boolean blocked = blockHit.method_17783() != class_239.class_240.field_1333;
        class_243 end = blocked ? blockHit.method_17784() : to;

        class_3966 entityHit = null;
        double best = Double.MAX_VALUE;
        List<class_1297> candidates = world.method_8390(class_1297.class, new class_238(from, end).method_1014(1.0),
                entity -> entity != source && entity.method_5863() && !isStandOf(entity, source));
        for (class_1297 entity : candidates) {
            class_238 box = entity.method_5829();
            class_243 point = box.method_1006(from) ? from : box.method_992(from, end).orElse(null);
            if (point == null) {
                continue;
            }
            double distance = point.method_1020(from).method_1027();
            if (distance < best) {
                best = distance;
                entityHit = new class_3966(entity, point);
            }
        }
        return entityHit != null ? entityHit : blockHit;
    }

    // True when the entity is the stand of that user (a null user has none).
    public static boolean isStandOf(class_1297 entity, class_1297 user) {
        return user != null && entity instanceof StandEntity<?, ?> stand && stand.getUser() == user;
    }

    // How far the entity moved during its last tick.
    public static class_243 deltaPos(class_1297 entity) {
        return new class_243(entity.method_23317() - entity.field_6014,
                entity.method_23318() - entity.field_6036,
                entity.method_23321() - entity.field_5969);
    }
}
