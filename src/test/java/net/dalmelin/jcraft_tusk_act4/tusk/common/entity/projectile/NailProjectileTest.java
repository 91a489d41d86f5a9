/*
 * Tests Tusk's nail-firing moves on acts 1 to 3: nail cost, damage to a player target, number of
 * projectiles, and refusals without spin or nails. shooter() makes a player with spin, and
 * targetAt places a target relative to that shooter. shotsOver ticks the world and collects every
 * NailProjectile the shooter owns. Costs are measured from TuskAct4AddonConfig.getMaxNails(), and
 * the target's method_6032 reading from a start of 20.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.entity.projectile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.dalmelin.jcraft.api.attack.enums.MoveClass;
import net.dalmelin.jcraft.api.component.living.CommonSpecComponent;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.TuskAct4AddonConfig;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskDataComponent;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class NailProjectileTest {
    /**
     * All slots a nail move may sit in; the refusal test presses each of them.
     */
    private static final MoveClass[] NAIL_SLOTS = {MoveClass.LIGHT, MoveClass.HEAVY, MoveClass.BARRAGE,
            MoveClass.SPECIAL1, MoveClass.SPECIAL2, MoveClass.SPECIAL3, MoveClass.ULTIMATE};

    /**
     * One case of the aimed-shot table: the act, the slot pressed, whether the user sneaks, the
     * nails to spend, the damage the target should take, and whether a wall stands in between.
     */
    private record Shot(int act, MoveClass slot, boolean sneak, float cost, float damage, boolean wall) {
    }

    @Test
    void everyAimedNailMoveSpendsItsNailsAndHitsWhatTheCrosshairShows() {
        List<Shot> shots = List.of(
                new Shot(1, MoveClass.SPECIAL1, false, 1, 4, false),           // nail shot
                new Shot(2, MoveClass.LIGHT, true, 1, 4, false),               // crouching: nail shot
                new Shot(2, MoveClass.SPECIAL1, false, 1, 4 * 1.618F, false),  // golden rectangle nail
                new Shot(2, MoveClass.HEAVY, false, 2, 9, false),              // drill shot
                new Shot(2, MoveClass.SPECIAL2, false, 1, 7, false),           // spinning nail (charge, then shot)
                new Shot(2, MoveClass.ULTIMATE, false, 3, 12, false),          // perfect golden rotation
                new Shot(3, MoveClass.ULTIMATE, false, 3, 12, false),
                new Shot(3, MoveClass.LIGHT, true, 1, 6, false),               // act 3 nail shot
                new Shot(3, MoveClass.LIGHT, true, 1, 0, true),                // a wall stops a nail
                new Shot(3, MoveClass.SPECIAL2, false, 1, 5, true));           // void shot passes it
        // Each case gets a new shooter, stand and target, so costs and damage never build up
        // across cases.
        for (Shot shot : shots) {
            class_3222 player = shooter();
            StandEntity<?, ?> stand = TestGame.summon(player, act(shot.act()));
            // The target stands 10 blocks along +Z from the shooter.
            class_3222 target = targetAt(player, 0, 10);
            if (shot.wall()) {
                // Two stacked solid blocks at z 5, at heights 64 and 65, sit between shooter and
                // target.
                player.method_37908().setBlockState(new class_2338((int) player.method_23317(), 64, 5), class_2680.SOLID);
                player.method_37908().setBlockState(new class_2338((int) player.method_23317(), 65, 5), class_2680.SOLID);
            }
            player.setSneaking(shot.sneak());
            assertTrue(stand.initMove(shot.slot()), shot.toString());
            // Exactly one projectile must appear within 45 ticks, so even the spinning nail, which
            // charges first, must fire a single nail.
            assertEquals(1, shotsOver(player, 45).size(), shot.toString());
            // For example, the drill shot costs 2, so nails must read getMaxNails() minus 2.
            assertEquals(TuskAct4AddonConfig.getMaxNails() - shot.cost(), nails(player).getNails(), 1e-4, shot.toString());
            // For the golden rectangle nail, 4 × 1.618 ≈ 6.47 damage leaves about 13.53.
            assertEquals(20 - shot.damage(), target.method_6032(), 1e-4, shot.toString());
        }
    }

    @Test
    void nailWheelRingsTheUserAndFanNailsSpreadSideways() {
        class_3222 wheelUser = shooter();
        StandEntity<?, ?> wheel = TestGame.summon(wheelUser, act(1));
        // The target stands 8 blocks behind the shooter, at −Z, so a hit shows the wheel reaches
        // all around the user and not only ahead.
        class_3222 behind = targetAt(wheelUser, 0, -8);
        assertTrue(wheel.initMove(MoveClass.HEAVY));
        // The wheel fires 8 nails and leaves 2 nails, and the target behind drops from 20 to 17.
        assertEquals(8, shotsOver(wheelUser, 25).size());
        assertEquals(2, nails(wheelUser).getNails(), 1e-4);
        assertEquals(17, behind.method_6032(), 1e-4);

        class_3222 fanUser = shooter();
        StandEntity<?, ?> fan = TestGame.summon(fanUser, act(1));
        // 15 degrees to the user's right of +Z, 10 blocks away.
        class_3222 aside = targetAt(fanUser, -10 * Math.sin(Math.toRadians(15)), 10 * Math.cos(Math.toRadians(15)));
        assertTrue(fan.initMove(MoveClass.SPECIAL2));
        // The fan fires 3 nails and leaves 3 nails, and the target off the straight line still
        // drops to 17.
        assertEquals(3, shotsOver(fanUser, 25).size());
        assertEquals(3, nails(fanUser).getNails(), 1e-4);
        assertEquals(17, aside.method_6032(), 1e-4);
    }

    @Test
    void barrageShootsFiveSmallNailsPerNailAndRunsOnWhenTheyAreGone() {
        // Damage of each small nail on acts 1, 2 and 3; five of them make 7.5, 8.75 and 10.
        float[] damage = {1.5F, 1.75F, 2.0F};
        for (int act = 1; act <= 3; act++) {
            class_3222 player = shooter();
            StandEntity<?, ?> stand = TestGame.summon(player, act(act));
            class_3222 target = targetAt(player, 0, 3);
            // With a single nail the barrage fires one batch of five and then has nothing left.
            nails(player).setNails(1);
            assertTrue(stand.initMove(MoveClass.BARRAGE));
            assertEquals(5, shotsOver(player, 30).size());
            // The move is still current after the nails run out, so the barrage goes on without
            // firing.
            assertNotNull(stand.getCurrentMove());
            assertEquals(0, nails(player).getNails(), 1e-4);
            // For act 2, 20 − 5 × 1.75 = 11.25; the looser 1e-3 tolerance allows for float damage
            // summed over five hits.
            assertEquals(20 - 5 * damage[act - 1], target.method_6032(), 1e-3);
        }
    }

    @Test
    void nailMovesAreRefusedWithoutSpinOrNailsAndFireNothingWhenSpinIsLostInTheWindup() {
        for (int act = 1; act <= 3; act++) {
            class_3222 player = TestGame.playerApart();
            StandEntity<?, ?> stand = TestGame.summon(player, act(act));
            // Sneaking is on, so the sneaking versions of the moves, such as the nail shot on act
            // 2's LIGHT, are the ones pressed.
            player.setSneaking(true);
            for (MoveClass slot : NAIL_SLOTS) {
                // Act 1's light attack is a punch, not a nail move.
                if (act > 1 || slot != MoveClass.LIGHT) {
                    assertFalse(stand.initMove(slot), act + " " + slot + " without spin");
                }
            }
            // Each refusal of a nail move (4, 6 and 7 of them on Acts 1 to 3) tells the player why.
            assertEquals(new int[] {4, 6, 7}[act - 1], player.getReceivedMessages().stream()
                    .filter(message -> "message.jcraft_ta4.spin_required_nails".equals(message.text().getString())).count());
            // In the second round spin is given, but 0.1 nails is below every cost, so every nail
            // move is still refused and the count stays untouched.
            TestGame.giveSpin(player);
            nails(player).setNails(0.1F);
            for (MoveClass slot : NAIL_SLOTS) {
                if (act > 1 || slot != MoveClass.LIGHT) {
                    assertFalse(stand.initMove(slot), act + " " + slot + " without nails");
                }
            }
            assertEquals(0.1F, nails(player).getNails(), 1e-4);
        }

        class_3222 player = shooter();
        StandEntity<?, ?> stand = TestGame.summon(player, act(1));
        // This time the move starts, and the spec type is then set to jcraft:none during the
        // windup.
        assertTrue(stand.initMove(MoveClass.SPECIAL1));
        JComponentPlatformUtils.getSpecData(player).setType(new CommonSpecComponent.SpecType(new class_2960("jcraft", "none")));
        // No nail flies in 20 ticks and none is spent, and the last message received repeats the
        // spin requirement.
        assertTrue(shotsOver(player, 20).isEmpty());
        assertEquals(TuskAct4AddonConfig.getMaxNails(), nails(player).getNails(), 1e-4);
        List<class_1657.Message> messages = player.getReceivedMessages();
        assertEquals("message.jcraft_ta4.spin_required_nails", messages.get(messages.size() - 1).text().getString());
    }

    /**
     * 1 and 2 map to their registered acts; any other number gives act 3.
     */
    private static StandType act(int act) {
        return switch (act) {
            case 1 -> TuskStandTypeRegistry.TUSK_ACT_1.get();
            case 2 -> TuskStandTypeRegistry.TUSK_ACT_2.get();
            default -> TuskStandTypeRegistry.TUSK_ACT_3.get();
        };
    }

    private static class_3222 shooter() {
        class_3222 player = TestGame.playerApart();
        TestGame.giveSpin(player);
        return player;
    }

    /**
     * The target comes from TestGame.player() and is placed at the shooter's height, dx blocks
     * along X and dz along Z; only the shooter is given spin.
     */
    private static class_3222 targetAt(class_3222 shooter, double dx, double dz) {
        class_3222 target = TestGame.player();
        target.setPosition(shooter.method_23317() + dx, shooter.method_23318(), shooter.method_23321() + dz);
        return target;
    }

    private static TuskDataComponent nails(class_3222 player) {
        return TuskComponents.TUSK.get(player);
    }

    /**
     * Every nail of the shooter that flew during the next ticks.
     */
    private static Set<NailProjectile> shotsOver(class_3222 shooter, int ticks) {
        Set<NailProjectile> shots = new HashSet<>();
        for (int i = 0; i < ticks; i++) {
            TestGame.tick(1);
            // A nail counts only when method_24921 is the shooter, so nails from other players in
            // the shared world are ignored. The set holds a nail that lives several ticks only
            // once.
            shooter.method_37908().getEntities().stream()
                    .filter(entity -> entity instanceof NailProjectile nail && nail.method_24921() == shooter)
                    .forEach(entity -> shots.add((NailProjectile) entity));
        }
        return shots;
    }
}
