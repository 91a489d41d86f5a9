/*
 * Drives Tusk Act 4 through handleMove with MoveClass inputs, as presses would arrive, then
 * advances the game with TestGame.tick and checks state, nail count, health, velocity, position
 * and the visual entities near the user. Sneaking picks a different move for some inputs. Spin
 * comes from user(true) or TestGame.giveSpin and gates most nail moves. A press can return true
 * yet start no move, which the tests check through getCurrentMove being null. Each user stands on
 * a spot of its own facing +Z, with targets ahead along Z at 20 health.
 */
package net.dalmelin.jcraft_tusk_act4.common.entity.stand;

import static net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Arena.near;
import static net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Arena.summon;
import static net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Arena.target;
import static net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Arena.user;
import static net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Arena.visuals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.dalmelin.jcraft.JCraft;
import net.dalmelin.jcraft.api.attack.enums.MoveClass;
import net.dalmelin.jcraft.api.registry.JItemRegistry;
import net.dalmelin.jcraft.common.config.JServerConfig;
import net.dalmelin.jcraft.common.entity.projectile.ItemTossProjectile;
import net.dalmelin.jcraft_additions.common.entity.projectile.NailProjectile;
import net.dalmelin.jcraft_additions.registry.JCraftAdditionsRegistry;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.TuskAct4AddonConfig;
import net.dalmelin.jcraft_tusk_act4.common.entity.TuskAct4VisualEntity.Kind;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity.State;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class TuskAct4EntityTest {
    /**
     * Tolerance for float health comparisons.
     */
    private static final float EPS = 1.0E-4F;

    @Test
    void punchThenASecondLightChainsIntoTheLaunchingSlash() {
        class_3222 user = user(false);
        class_3222 target = target(user, 1.0);
        TuskAct4Entity stand = summon(user);

        // A first light press starts the stab, which takes 5 within 6 ticks.
        assertTrue(stand.handleMove(MoveClass.LIGHT));
        assertEquals(State.STAB, stand.getState());
        TestGame.tick(6);
        assertEquals(15.0F, target.method_6032(), EPS);

        // A second light press during the combo goes to the follow-up, which takes 6 more and
        // lifts the target by at least 0.6.
        assertTrue(stand.handleMove(MoveClass.LIGHT));
        assertEquals(State.LIGHT_FOLLOWUP, stand.getState());
        TestGame.tick(7);
        assertEquals(9.0F, target.method_6032(), EPS);
        assertTrue(target.method_18798().field_1351 >= 0.6);
    }

    @Test
    void sneakingLightFiresANailThatHitsButOnlyWithSpin() {
        class_3222 user = user(false);
        class_3222 target = target(user, 10.0);
        TuskAct4Entity stand = summon(user);
        user.setSneaking(true);

        // Without Spin the press is used up: no nail, no punch.
        assertTrue(stand.handleMove(MoveClass.LIGHT));
        assertNull(stand.getCurrentMove());
        // The stand starts with the configured maximum of nails.
        assertEquals(TuskAct4Entity.getMaxNailShots(), stand.getNailShots());

        TestGame.giveSpin(user);
        assertTrue(stand.handleMove(MoveClass.LIGHT));
        // With Spin the press spends one nail. After 6 ticks the nail has hit the target 10 blocks
        // ahead for 8.
        assertEquals(TuskAct4Entity.getMaxNailShots() - 1, stand.getNailShots());
        TestGame.tick(6);
        assertEquals(12.0F, target.method_6032(), EPS);
        // Within the 15-tick fire interval another press fires nothing.
        assertTrue(stand.handleMove(MoveClass.LIGHT));
        assertEquals(TuskAct4Entity.getMaxNailShots() - 1, stand.getNailShots());
    }

    @Test
    void nailMovesAreRefusedWithoutSpinOrWithoutANail() {
        class_3222 spinless = user(false);
        TuskAct4Entity spinlessStand = summon(spinless);
        // Without Spin these inputs are refused outright with false, unlike the sneaking light
        // press, which is consumed with true.
        assertFalse(spinlessStand.handleMove(MoveClass.SPECIAL2));
        assertFalse(spinlessStand.handleMove(MoveClass.SPECIAL3));
        assertFalse(spinlessStand.handleMove(MoveClass.ULTIMATE));

        class_3222 user = user(true);
        TuskAct4Entity stand = summon(user);
        // With Spin but zero nails, both specials are refused. The sneaking light press still
        // returns true but spawns no nail within 40 blocks and starts no move.
        stand.setNailShots(0);
        assertFalse(stand.handleMove(MoveClass.SPECIAL2));
        assertFalse(stand.handleMove(MoveClass.SPECIAL3));
        user.setSneaking(true);
        assertTrue(stand.handleMove(MoveClass.LIGHT));
        assertTrue(near(user, NailProjectile.class).isEmpty());
        assertNull(stand.getCurrentMove());
    }

    @Test
    void heavyImpalesAndLaunchesAndCrouchingHeavyCleavesFromADetachedStand() {
        class_3222 user = user(false);
        class_3222 target = target(user, 1.5);
        TuskAct4Entity stand = summon(user);
        // The heavy takes 8 from a target 1.5 ahead by tick 21 and launches it.
        assertTrue(stand.handleMove(MoveClass.HEAVY));
        assertEquals(State.HEAVY, stand.getState());
        TestGame.tick(21);
        assertEquals(12.0F, target.method_6032(), EPS);
        assertTrue(target.method_18798().field_1351 >= 0.6);

        class_3222 cleaver = user(false);
        class_3222 cleaved = target(cleaver, 3.0);
        TuskAct4Entity cleaveStand = summon(cleaver);
        // Sneaking turns the heavy into the cleave. The stand is detached by tick 13, has hit a
        // target 3 ahead for 9, and is attached again 10 ticks later.
        cleaver.setSneaking(true);
        assertTrue(cleaveStand.handleMove(MoveClass.HEAVY));
        assertEquals(State.CLEAVE, cleaveStand.getState());
        TestGame.tick(13);
        assertTrue(cleaveStand.isFree());
        assertEquals(11.0F, cleaved.method_6032(), EPS);
        TestGame.tick(10);
        assertFalse(cleaveStand.isFree());
    }

    @Test
    void barrageHitsEveryThreeTicksAndItsLastHitPushesTheTargetAway() {
        class_3222 user = user(false);
        class_3222 target = target(user, 1.5);
        TuskAct4Entity stand = summon(user);
        assertTrue(stand.handleMove(MoveClass.BARRAGE));
        assertEquals(State.BARRAGE, stand.getState());
        TestGame.tick(41);
        // Hits at elapsed 0, 3, ..., 39.
        assertEquals(20.0F - 14 * 0.9F, target.method_6032(), 1.0E-3F);
        // The last hit pushes the target 1.25 along Z.
        assertEquals(1.25, target.method_18798().field_1350, 1.0E-6);
    }

    @Test
    void wormholeChargeNeedsSpinThenBringsTheGrabbedTargetThroughAWormholeBeforeTheUser() {
        class_3222 user = user(false);
        class_3222 target = target(user, 8.0);
        TuskAct4Entity stand = summon(user);
        // Without Spin the press is consumed but starts nothing.
        assertTrue(stand.handleMove(MoveClass.SPECIAL1));
        assertNull(stand.getCurrentMove());

        TestGame.giveSpin(user);
        assertTrue(stand.handleMove(MoveClass.SPECIAL1));
        // By tick 14 the charge has caught the target 8 ahead.
        TestGame.tick(14);
        assertEquals(State.WORMHOLE_CHARGE_HIT, stand.getState());
        TestGame.tick(26);
        assertEquals(1, visuals(user, Kind.WORMHOLE));
        // Midway, one wormhole exists and the target is below the user, carried through it.
        assertTrue(target.method_23318() < user.method_23318());
        TestGame.tick(15);
        // At the end the target stands 2 ahead of the user at the user's height, stunned. The
        // wormhole is gone, the move has ended and the stand is attached.
        assertEquals(user.method_23321() + 2.0, target.method_23321(), 1.0E-6);
        assertEquals(user.method_23318(), target.method_23318(), 1.0E-6);
        assertTrue(JCraft.isStunned(target));
        assertEquals(0, visuals(user, Kind.WORMHOLE));
        assertNull(stand.getCurrentMove());
        assertFalse(stand.isFree());
    }

    @Test
    void spinRushWhileCrouchingNeedsNoSpinAndPunchesTheGrabbedTarget() {
        class_3222 user = user(false);
        class_3222 target = target(user, 8.0);
        TuskAct4Entity stand = summon(user);
        user.setSneaking(true);
        // Sneaking starts the charge even without Spin.
        assertTrue(stand.handleMove(MoveClass.SPECIAL1));
        assertEquals(State.WORMHOLE_CHARGE, stand.getState());
        TestGame.tick(24);
        assertEquals(15.0F, target.method_6032(), EPS);
        assertTrue(JCraft.isStunned(target));
        // The grabbed target is punched for 5 and stunned but stays at its place 8 ahead.
        assertEquals(user.method_23321() + 8.0, target.method_23321(), 1.0E-6);
        assertNull(stand.getCurrentMove());
    }

    @Test
    void spatialNailSpendsANailAndWormholePunchesWhatItRunsInto() {
        class_3222 user = user(true);
        class_3222 target = target(user, 5.5);
        TuskAct4Entity stand = summon(user);
        // The press spends a nail and lays one tusk-path visual.
        assertTrue(stand.handleMove(MoveClass.SPECIAL2));
        assertEquals(TuskAct4Entity.getMaxNailShots() - 1, stand.getNailShots());
        assertEquals(1, visuals(user, Kind.TUSK_PATH));
        TestGame.tick(11);
        // Within 11 ticks the target 5.5 ahead is punched for 3 through one wormhole-punch visual.
        // 75 ticks later the move has ended and the path is gone.
        assertEquals(17.0F, target.method_6032(), EPS);
        assertEquals(1, visuals(user, Kind.WORMHOLE_PUNCH));
        TestGame.tick(75);
        assertNull(stand.getCurrentMove());
        assertEquals(0, visuals(user, Kind.TUSK_PATH));
    }

    @Test
    void goldenPassageStunsTheTargetTheNailHitsAndBringsTheUserThroughAWormholeToIt() {
        class_3222 user = user(true);
        class_3222 target = target(user, 10.0);
        TuskAct4Entity stand = summon(user);
        // One nail is spent. By tick 8 the target is stunned, one wormhole exists and the user's
        // method_5655 reports true.
        assertTrue(stand.handleMove(MoveClass.SPECIAL3));
        assertEquals(TuskAct4Entity.getMaxNailShots() - 1, stand.getNailShots());
        TestGame.tick(8);
        assertTrue(JCraft.isStunned(target));
        assertTrue(user.method_5655());
        assertEquals(1, visuals(user, Kind.WORMHOLE));
        TestGame.tick(25);
        // After the passage the user stands at the target's Z, method_5655 reports false, and the
        // target took no damage.
        assertEquals(target.method_23321(), user.method_23321(), 1.0E-6);
        assertFalse(user.method_5655());
        assertEquals(20.0F, target.method_6032(), EPS);
        assertNull(stand.getCurrentMove());
    }

    @Test
    void goldenPassageIntoAWallLandsTheUserOnTheGroundInFrontOfIt() {
        class_3222 user = user(true);
        // Ground just short of a two-block wall whose face stands at z 5.
        class_2338 feet = class_2338.method_49638(user.method_19538());
        user.method_37908().setBlockState(feet.method_10069(0, -1, 4), class_2680.SOLID);
        user.method_37908().setBlockState(feet.method_10069(0, 0, 5), class_2680.SOLID);
        user.method_37908().setBlockState(feet.method_10069(0, 1, 5), class_2680.SOLID);
        TuskAct4Entity stand = summon(user);
        assertTrue(stand.handleMove(MoveClass.SPECIAL3));
        TestGame.tick(40);
        assertNull(stand.getCurrentMove());
        // The user ends at y 64, on the ground block at z 4, not inside the wall.
        assertEquals(64.0, user.method_23318(), 1.0E-6);
        // Half the user's width short of z 5 puts the front of its box against the wall face.
        assertEquals(5.0 - user.method_17681() * 0.5, user.method_23321(), 1.0E-6);
    }

    @Test
    void infinitePursuitRunsTheStandOutAndPunchesTheFirstTargetItReaches() {
        class_3222 user = user(true);
        class_3222 target = target(user, 6.0);
        TuskAct4Entity stand = summon(user);
        assertTrue(stand.handleMove(MoveClass.ULTIMATE));
        // By tick 14 the stand runs out as one pursuit visual. By tick 20 it has punched the
        // target 6 ahead for 6 and the visual is gone. 22 ticks later the move has ended and the
        // stand is attached.
        TestGame.tick(14);
        assertEquals(1, visuals(user, Kind.INFINITE_PURSUIT));
        TestGame.tick(6);
        assertEquals(14.0F, target.method_6032(), EPS);
        assertEquals(State.INFINITE_PURSUIT_HIT, stand.getState());
        assertEquals(0, visuals(user, Kind.INFINITE_PURSUIT));
        TestGame.tick(22);
        assertNull(stand.getCurrentMove());
        assertFalse(stand.isFree());
    }

    @Test
    void tossChargesThenThrowsOneOfTheHeldItemsPastTheUsersStand() {
        class_3222 user = user(false);
        class_3222 target = target(user, 5.0);
        TuskAct4Entity stand = summon(user);
        // Two steel balls in the main hand. The toss charges for about 20 ticks before it switches
        // to the throw.
        user.method_6122(class_1268.field_5808, new class_1799(JItemRegistry.STEEL_BALL.get(), 2));
        assertTrue(stand.handleMove(MoveClass.TOSS));
        assertEquals(State.ITEM_TOSS_CHARGE, stand.getState());
        TestGame.tick(21);
        assertEquals(State.ITEM_TOSS, stand.getState());
        TestGame.tick(2);
        // One ball is spent and exactly one projectile carrying it is in flight.
        assertEquals(1, user.method_6047().getCount());
        List<ItemTossProjectile> thrown = near(user, ItemTossProjectile.class);
        assertEquals(1, thrown.size());
        assertTrue(thrown.get(0).getItem().method_31574(JItemRegistry.STEEL_BALL.get()));
        TestGame.tick(10);
        // The stand stands between the user and the target yet keeps full health, while the target
        // is hurt.
        assertEquals(20.0F, stand.method_6032(), EPS);
        assertTrue(target.method_6032() < 20.0F);
    }

    @Test
    void nailsGrowBackOneAtATimeUpToTheConfiguredMaximum() {
        class_3222 user = user(false);
        TuskAct4Entity stand = summon(user);
        // The config is changed inside try and restored in finally, so later tests see the
        // defaults even when an assertion here fails.
        try {
            JServerConfig.setValue("tuskAct4MaxNails", 3);
            JServerConfig.setValue("tuskAct4NailRegenTicks", 2);
            stand.setNailShots(0);
            // With a 2-tick regrow time, one nail is back after 3 ticks.
            TestGame.tick(3);
            assertEquals(1, stand.getNailShots());
            TestGame.tick(20);
            // It stops at the configured maximum of 3. A nail-growth sound played within 1 block
            // of the stand.
            assertEquals(3, stand.getNailShots());
            assertTrue(stand.method_37908().getPlayedSounds().stream().anyMatch(sound ->
                    sound.sound() == JCraftAdditionsRegistry.TUSK_NAIL_GROWTH.get() && sound.pos().method_1022(stand.method_19538()) < 1.0));
        } finally {
            JServerConfig.setValue("tuskAct4MaxNails", TuskAct4AddonConfig.DEFAULT_MAX_NAILS);
            JServerConfig.setValue("tuskAct4NailRegenTicks", TuskAct4AddonConfig.DEFAULT_NAIL_REGEN_TICKS);
        }
    }
}
