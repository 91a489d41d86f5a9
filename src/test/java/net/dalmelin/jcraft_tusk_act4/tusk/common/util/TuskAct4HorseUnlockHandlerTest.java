/*
 * Checks the Act 4 unlock that starts when a steel ball hits a horse. The tests build their own
 * horse type, seat a stand user on one and call the handler directly with a thrown ball. They then
 * tick the game to follow the lift. An Act 3 rider who hits their own mount must become Act 4,
 * leave the horse and be lifted to a point ahead and above, then released. A player removed
 * mid-lift must have both flags cleared, and a different horse, the config switch turned off or an
 * Act 2 stand must start nothing.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Supplier;

import net.dalmelin.jcraft.api.component.living.CommonStandComponent;
import net.dalmelin.jcraft.api.registry.JItemRegistry;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.common.config.JServerConfig;
import net.dalmelin.jcraft.common.entity.projectile.ItemTossProjectile;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1496;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class TuskAct4HorseUnlockHandlerTest {
    // Vanilla horses are not among the stand-ins (the addon only names the abstract class).
    private static final class_1299<class_1496> HORSE = class_1299.class_1300.<class_1496>method_5903(
            (type, world) -> new class_1496(type, world) {
            }, class_1311.field_6294).method_17687(1.4F, 1.6F).method_5905("horse");

    private static class_1496 horseUnder(class_3222 player) {
        // Placed at the player's position and added to the world, so riderWith can mount it at
        // once.
        class_1496 horse = HORSE.method_5883(player.method_37908());
        horse.setPosition(player.method_23317(), player.method_23318(), player.method_23321());
        player.method_37908().method_8649(horse);
        return horse;
    }

    private static class_3222 riderWith(Supplier<StandType> type) {
        class_3222 player = TestGame.player();
        TestGame.summon(player, type.get());
        // Fails early if mounting did not work, so the later checks never run against a player on
        // foot.
        assertTrue(player.startRiding(horseUnder(player)));
        return player;
    }

    // Where the projectile mixin (not applied here) calls in when a thrown steel ball hits an entity.
    private static void steelBallHits(class_3222 thrower, class_1297 hit) {
        ItemTossProjectile ball = new ItemTossProjectile(thrower.method_37908(), thrower, new class_1799(JItemRegistry.STEEL_BALL.get()), 0.0F);
        TuskAct4HorseUnlockHandler.tryStartFromSteelBall(ball, hit);
    }

    @Test
    void steelBallAtTheRiddenHorseLiftsAnActThreeUserIntoActFour() {
        class_3222 player = riderWith(TuskStandTypeRegistry.TUSK_ACT_3);
        // Fixing the yaw makes the direction of the lift, and so the target below, known in
        // advance.
        player.method_36456(0.0F);
        // Taken before the hit, while the player still sits on the horse; the target is measured
        // from here.
        class_243 start = player.method_19538();
        long sounds = TestGame.soundsPlayed("jcraft_ta4:tusk_act_4_first_summon");

        // Hitting the thrower's own mount is the case that unlocks.
        steelBallHits(player, player.method_5854());
        CommonStandComponent standData = JComponentPlatformUtils.getStandComponent(player);
        assertSame(TuskAct4AddonRegistry.TUSK_ACT_4.get(), standData.getType());
        assertInstanceOf(TuskAct4Entity.class, standData.getStand());
        assertEquals(4, TuskComponents.TUSK.get(player).getHighestAct());
        assertNull(player.method_5854());
        assertEquals(sounds + 1, TestGame.soundsPlayed("jcraft_ta4:tusk_act_4_first_summon"));

        // Yaw 0 looks along +Z: the lift ends 5 blocks ahead and 3 up, and holds there.
        class_243 target = start.method_1031(0.0, 3.0, 5.0);
        // By 15 ticks the player has reached start + (0, 3, 5) with both flags set.
        TestGame.tick(15);
        assertEquals(0.0, player.method_19538().method_1022(target), 1.0E-6);
        assertTrue(player.method_5655());
        assertTrue(player.field_5960);
        // 31 more ticks (46 in all): still at the same point, now with both flags cleared and the
        // stand back in IDLE, so the end of the lift does not move the player.
        TestGame.tick(31);
        assertEquals(0.0, player.method_19538().method_1022(target), 1.0E-6);
        assertFalse(player.method_5655());
        assertFalse(player.field_5960);
        assertSame(TuskAct4Entity.State.IDLE, ((TuskAct4Entity) standData.getStand()).getState());
    }

    @Test
    void aPlayerWhoLeavesDuringTheLiftLeavesWithTheirOwnFlags() {
        class_3222 player = riderWith(TuskStandTypeRegistry.TUSK_ACT_3);
        steelBallHits(player, player.method_5854());
        // Five ticks in, the lift is running (first flag set) when the player is removed.
        TestGame.tick(5);
        assertTrue(player.method_5655());
        // Removal mid-lift must still leave both flags false on the player.
        TestGame.server().removePlayer(player);
        assertFalse(player.method_5655());
        assertFalse(player.field_5960);
    }

    @Test
    void nothingStartsForAnotherHorseWithoutActThreeOrWhenSwitchedOff() {
        class_3222 act3Rider = riderWith(TuskStandTypeRegistry.TUSK_ACT_3);
        // A horse under another player: not the thrower's mount, so nothing should start.
        steelBallHits(act3Rider, horseUnder(TestGame.player()));
        try {
            // Turned off only around this one hit and back on in finally, so a failing hit cannot
            // leave the switch off for later tests.
            JServerConfig.setValue("tuskAct4HorseEvolution", false);
            steelBallHits(act3Rider, act3Rider.method_5854());
        } finally {
            JServerConfig.setValue("tuskAct4HorseEvolution", true);
        }
        // One check covers both hits above: the rider is still Act 3.
        assertSame(TuskStandTypeRegistry.TUSK_ACT_3.get(), JComponentPlatformUtils.getStandComponent(act3Rider).getType());

        class_3222 act2Rider = riderWith(TuskStandTypeRegistry.TUSK_ACT_2);
        // An Act 2 rider hitting their own mount: also no change.
        steelBallHits(act2Rider, act2Rider.method_5854());
        assertSame(TuskStandTypeRegistry.TUSK_ACT_2.get(), JComponentPlatformUtils.getStandComponent(act2Rider).getType());
    }
}
