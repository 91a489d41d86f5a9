/*
 * Evolves an equipped Tusk Act 3 into Act 4 when its player, riding a class_1496, fires a
 * class_1676 projectile that hits that mount or heads down toward it. Either entry point runs
 * start, which unlocks Act 4, swaps and summons the stand, and stores a Sequence for the player in
 * ACTIVE. On each server post-tick, tickServer advances every Sequence, moving the player along a
 * 15-tick path up to a point ahead and above, then holding them there for 30 ticks. finish then
 * puts back the player flags saved at start and resets the Act 4 stand. Quitting mid-sequence
 * finishes it at once, and ACTIVE blocks a second start while one runs.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.util;

import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.dalmelin.jcraft.JCraft;
import net.dalmelin.jcraft.api.component.living.CommonStandComponent;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.dalmelin.jcraft_tusk_act4.TuskAct4AddonConfig;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct3Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskDataComponent;
import net.minecraft.class_1297;
import net.minecraft.class_1496;
import net.minecraft.class_1676;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class TuskAct4HorseUnlockHandler {
    /**
     * Compared with the stand type's id to detect Act 3 without needing the stand entity.
     */
    private static final class_2960 TUSK_ACT_3_ID = new class_2960("jcraft_ta4", "tusk_act_3");
    /**
     * The launch lasts 15 ticks and the hold 30 more, 45 in total; tick returns false on the 46th
     * call.
     */
    private static final int LAUNCH_TICKS = 15;
    private static final int HOLD_TICKS = 30;
    private static final int TOTAL_TICKS = LAUNCH_TICKS + HOLD_TICKS;
    /**
     * One running sequence per player UUID; a present entry stops both entry points from starting
     * again.
     */
    private static final Map<UUID, Sequence> ACTIVE = new HashMap<>();
    private static boolean registered;

    private TuskAct4HorseUnlockHandler() {
    }

    public static void register() {
        if (registered) return;
        registered = true;

        // Sequences advance after each server tick, and quitting players are finished.
        TickEvent.SERVER_POST.register(TuskAct4HorseUnlockHandler::tickServer);
        PlayerEvent.PLAYER_QUIT.register(TuskAct4HorseUnlockHandler::onQuit);
    }

    /**
     * A player who leaves during the sequence is finished before they are saved, so the forced
     * flags are not kept.
     */
    private static void onQuit(class_3222 player) {
        Sequence sequence = ACTIVE.remove(player.method_5667());
        if (sequence != null) {
            sequence.finish(player);
        }
    }

    /**
     * Start path for a hit. It needs the horse evolution config, a class_1496 as the hit entity,
     * and a class_1676 projectile owned by a class_3222. That player must be riding that very
     * class_1496 and must not already be in a sequence. Client-side worlds are skipped.
     */
    public static void tryStartFromSteelBall(class_1297 projectile, class_1297 hitEntity) {
        if (!TuskAct4AddonConfig.horseEvolutionEnabled()) return;
        if (!(hitEntity instanceof class_1496 horse)) return;
        if (!(projectile instanceof class_1676 thrown) || !(thrown.method_24921() instanceof class_3222 player)) return;
        if (projectile.method_37908().method_8608()) return;
        if (player.method_5854() != horse || ACTIVE.containsKey(player.method_5667())) return;

        CommonStandComponent standData = JComponentPlatformUtils.getStandComponent(player);
        if (!hasTuskAct3Equipped(standData)) return;

        start(player, standData);
    }

    /**
     * Per-tick start path that needs no hit: the owner must be riding some class_1496, and the
     * projectile's motion must pass isMovingDownTowardHorse.
     */
    public static void tryStartFromSteelBallTick(class_1297 projectile) {
        if (!TuskAct4AddonConfig.horseEvolutionEnabled()) return;
        if (!(projectile instanceof class_1676 thrown) || !(thrown.method_24921() instanceof class_3222 player)) return;
        if (projectile.method_37908().method_8608() || ACTIVE.containsKey(player.method_5667())) return;
        if (!(player.method_5854() instanceof class_1496 horse)) return;
        if (!isMovingDownTowardHorse(projectile, player, horse)) return;

        CommonStandComponent standData = JComponentPlatformUtils.getStandComponent(player);
        if (!hasTuskAct3Equipped(standData)) return;

        start(player, standData);
    }

    /**
     * Needs a downward speed of at least 0.12 per tick. It traces from the position along the
     * normalised velocity for max(1.5, speed + 0.5); a speed of 2.0 gives 2.5. The mount's box is
     * grown by 0.85, 0.75 and 0.85 for the test.
     */
    private static boolean isMovingDownTowardHorse(class_1297 projectile, class_3222 player, class_1496 horse) {
        class_243 velocity = projectile.method_18798();
        if (velocity.field_1351 > -0.12D) return false;

        class_243 start = projectile.method_19538();
        double traceLength = Math.max(1.5D, velocity.method_1033() + 0.50D);
        class_243 end = start.method_1019(velocity.method_1029().method_1021(traceLength));
        class_238 horseBox = horse.method_5829().method_1009(0.85D, 0.75D, 0.85D);

        // Succeeds if either end of the trace lies in the grown box or the segment crosses it.
        if (horseBox.method_1006(start) || horseBox.method_1006(end) || horseBox.method_992(start, end).isPresent()) {
            return true;
        }

        // Fallback for near misses: the player's pitch is above 55 and the projectile's squared
        // distance to the horse is under 6.25, which is 2.5 blocks.
        return player.method_36455() > 55.0F && projectile.method_5858(horse) < 6.25D;
    }

    /**
     * Checks by type id first, then by the live stand entity, so either one alone is enough.
     */
    private static boolean hasTuskAct3Equipped(CommonStandComponent standData) {
        StandType type = standData.getType();
        if (type != null && TUSK_ACT_3_ID.equals(type.getId())) return true;
        return standData.getStand() instanceof TuskAct3Entity;
    }

    private static void start(class_3222 player, CommonStandComponent standData) {
        class_243 direction = horizontalLook(player);
        class_243 start = player.method_19538();
        // Target is 5 blocks along the flattened look plus 3 up; for example, from (0, 64, 0)
        // facing +z it is (0, 67, 5).
        class_243 target = start.method_1019(direction.method_1021(5.0D)).method_1031(0.0D, 3.0D, 0.0D);

        int currentSkin = standData.getSkin();
        TuskDataComponent tuskData = TuskComponents.TUSK.get(player);
        if (tuskData != null) {
            // Act 3's skin is saved every time, while Act 4 is unlocked and given that skin only
            // the first time.
            TuskActUnlockSync.recordEquippedSkin(tuskData, 3, currentSkin);
            if (tuskData.getHighestAct() < 4) {
                TuskActUnlockSync.unlockAct(player, tuskData, 4);
                TuskActUnlockSync.recordEquippedSkin(tuskData, 4, currentSkin);
            }
        }

        StandEntity<?, ?> oldStand = standData.getStand();
        if (oldStand != null) {
            oldStand.desummon();
            oldStand.method_31472();
        }
        // The type becomes Act 4 even when Act 4 was already unlocked, using the skin chosen by
        // skinForAct.
        standData.setTypeAndSkin(TuskAct4AddonRegistry.TUSK_ACT_4.get(), TuskActUnlockSync.skinForAct(tuskData, 4, currentSkin), false);
        JUtils.maySendStandAboutInfo(player);
        player.method_5848();

        StandEntity<?, ?> stand = JCraft.summon(player.method_37908(), player);
        TuskFirstSummonSounds.playIfFirst(player, stand, 4);
        // The flags saved here are read before the first tick forces them on, so finish can put
        // back the player's own values.
        ACTIVE.put(player.method_5667(), new Sequence(start, target, player.field_5960, player.method_5655()));
    }

    /**
     * Dead players, and offline ones (already finished on quit), are dropped without finish being
     * called.
     */
    private static void tickServer(MinecraftServer server) {
        // Removal goes through the iterator, because removing from ACTIVE directly while looping
        // would break the iteration.
        Iterator<Map.Entry<UUID, Sequence>> iterator = ACTIVE.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Sequence> entry = iterator.next();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player == null || !player.method_5805()) {
                iterator.remove();
                continue;
            }

            if (!entry.getValue().tick(player)) {
                iterator.remove();
            }
        }
    }

    /**
     * Flattens the look vector to the horizontal. When looking straight up or down it falls back
     * to yaw, where yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0). The last fallback is +z,
     * and the result is normalised.
     */
    private static class_243 horizontalLook(class_3222 player) {
        class_243 direction = player.method_5720();
        direction = new class_243(direction.field_1352, 0.0D, direction.field_1350);
        if (direction.method_1027() < 1.0E-6D) {
            double yaw = Math.toRadians(player.method_36454());
            direction = new class_243(-Math.sin(yaw), 0.0D, Math.cos(yaw));
        }
        if (direction.method_1027() < 1.0E-6D) {
            direction = new class_243(0.0D, 0.0D, 1.0D);
        }
        return direction.method_1029();
    }

    /**
     * Per-player progress of one launch, holding its fixed path, the flags to put back and a tick
     * count.
     */
    private static final class Sequence {
        private final class_243 start;
        private final class_243 target;
        private final boolean noPhysicsBefore;
        private final boolean invulnerableBefore;
        private int age;

        private Sequence(class_243 start, class_243 target, boolean noPhysicsBefore, boolean invulnerableBefore) {
            this.start = start;
            this.target = target;
            this.noPhysicsBefore = noPhysicsBefore;
            this.invulnerableBefore = invulnerableBefore;
        }

        /**
         * Returns true while the sequence runs. Every tick forces field_5960 and invulnerability
         * on and zeroes velocity and field_6017, so the launch cannot be knocked off course or
         * cause fall damage.
         */
        private boolean tick(class_3222 player) {
            age++;
            player.field_5960 = true;
            player.method_5684(true);
            player.method_18799(class_243.field_1353);
            player.field_6017 = 0.0F;

            if (age <= LAUNCH_TICKS) {
                // Age is raised before use, so the first tick is already 1/15 of the way. At age
                // 5, from (0, 64, 0) to (0, 67, 5), the player is at (0, 65, 1.667), and at age 15
                // they reach the target.
                movePlayer(player, start.method_35590(target, age / (double) LAUNCH_TICKS));
                return true;
            }

            if (age <= TOTAL_TICKS) {
                movePlayer(player, target);
                return true;
            }

            finish(player);
            return false;
        }

        /**
         * Restores the flags saved at start. The stand is reset to idle with no move.
         */
        private void finish(class_3222 player) {
            // field_6037 is set as movePlayer does, after field_5960 and invulnerability take the
            // values saved at start.
            player.field_5960 = noPhysicsBefore;
            player.method_5684(invulnerableBefore);
            player.method_18799(class_243.field_1353);
            player.field_6017 = 0.0F;
            player.field_6037 = true;

            StandEntity<?, ?> stand = JComponentPlatformUtils.getStandComponent(player).getStand();
            if (stand instanceof TuskAct4Entity tuskAct4) {
                tuskAct4.resetFreePositionToUser();
                tuskAct4.setState(TuskAct4Entity.State.IDLE);
                tuskAct4.setMoveStun(0);
                tuskAct4.setCurrentMove(null);
            }
        }

        /**
         * Places the player with method_5859, zeroing velocity and field_6017 and setting
         * field_6037, so nothing builds up between ticks.
         */
        private static void movePlayer(class_3222 player, class_243 position) {
            player.method_5859(position.field_1352, position.field_1351, position.field_1350);
            player.method_18799(class_243.field_1353);
            player.field_6017 = 0.0F;
            player.field_6037 = true;
        }
    }
}
