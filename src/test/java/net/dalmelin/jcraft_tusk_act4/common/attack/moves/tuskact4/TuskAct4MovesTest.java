/*
 * Starts Act 4 moves by handing a copy of a move, with a state, straight to the stand's setMove
 * instead of going through input. It then advances the game with TestGame.tick and checks health,
 * velocity, position, state and held items. The arena helpers put each user on a spot of its own
 * facing +Z, with targets placed ahead along Z. Untouched players are asserted at 20 health, so
 * that is the starting health every damage figure counts down from.
 */
package net.dalmelin.jcraft_tusk_act4.common.attack.moves.tuskact4;

import static net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Arena.near;
import static net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Arena.summon;
import static net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Arena.target;
import static net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Arena.user;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.dalmelin.jcraft.JCraft;
import net.dalmelin.jcraft.api.registry.JItemRegistry;
import net.dalmelin.jcraft.common.attack.moves.tuskact4.TuskAct4SpinBarrageAttack;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity.State;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

/**
 * The Act 4 moves no input slot reaches, started on the stand directly.
 */
class TuskAct4MovesTest {
    /**
     * Tolerance for float health comparisons.
     */
    private static final float EPS = 1.0E-4F;
    /**
     * Built once with fixed arguments; each use passes a copy to setMove, so the runs never share
     * the instance.
     */
    private static final TuskAct4RayDartAttack RAY_DART = new TuskAct4RayDartAttack(0, 2, 10, 0.0F, 4.0F, 10, 0.5F, 0.5F, 0.0F);

    @Test
    void counterStanceAnswersAHitWithAFlurryOnTheAttackerHeldInFrontOfTheUser() {
        class_3222 user = user(false);
        // The attacker stands 3 ahead. The bystander starts 1.5 ahead and is then moved 2 blocks
        // along -X, so it is off the line between user and attacker.
        class_3222 attacker = target(user, 3.0);
        class_3222 bystander = target(user, 1.5);
        bystander.method_5859(user.method_23317() - 2.0, user.method_23318(), user.method_23321());
        TuskAct4Entity stand = summon(user);
        // The attacker's stand idles behind it, nearer to the user than the attacker is.
        summon(attacker);
        stand.setMove(TuskAct4Entity.COUNTER.copy(), State.COUNTER);
        // Six ticks let the stance settle before the user is hit for 2 by the attacker.
        TestGame.tick(6);
        user.method_5643(new class_1282("mob", attacker), 2.0F);
        TestGame.tick(1);
        assertEquals(State.COUNTER_ATTACK, stand.getState());
        assertInstanceOf(TuskAct4CounterHitAttack.class, stand.getCurrentMove());
        TestGame.tick(60);
        // 14 hits of 0.5, then the launching final hit of 3.
        assertEquals(10.0F, attacker.method_6032(), EPS);
        assertEquals(20.0F, bystander.method_6032(), EPS);
        // The attacker is held 3 ahead of the user along Z, then launched along +Z at speed 2.
        assertEquals(user.method_23321() + 3.0, attacker.method_23321(), 1.0E-6);
        assertEquals(2.0, attacker.method_18798().field_1350, 1.0E-6);
    }

    @Test
    void grabHoldsTheTargetAndHandsItToTheGrabFlurry() {
        class_3222 user = user(false);
        class_3222 target = target(user, 2.0);
        TuskAct4Entity stand = summon(user);
        stand.setMove(TuskAct4Entity.GRAB.copy(), State.GRAB);
        // After 30 ticks the grab has caught the target and handed over to the grab flurry. 55
        // ticks later the flurry has taken 10 health.
        TestGame.tick(30);
        assertEquals(State.GRAB_ATTACK, stand.getState());
        assertTrue(JCraft.isStunned(target));
        TestGame.tick(55);
        assertEquals(10.0F, target.method_6032(), EPS);
    }

    @Test
    void godOfDeathGoesOnToTheBeatdownOnlyWhenItsStrikeLands() {
        class_3222 user = user(false);
        class_3222 target = target(user, 1.5);
        TuskAct4Entity stand = summon(user);
        stand.setMove(TuskAct4Entity.GOD_OF_DEATH.copy(), State.BEAT_DOWN_START);
        TestGame.tick(25);
        // The strike takes 4 of 20.
        assertEquals(16.0F, target.method_6032(), EPS);
        assertEquals(State.BEAT_DOWN, stand.getState());
        assertInstanceOf(TuskAct4GodOfDeathHitAttack.class, stand.getCurrentMove());
        // Two beatdown hits of 4.5, then the final hit of 6 at elapsed 54 of the same beatdown.
        TestGame.tick(56);
        // 16 - 4.5 - 4.5 - 6 = 1, and the final hit lifts the target.
        assertEquals(1.0F, target.method_6032(), EPS);
        assertTrue(target.method_18798().field_1351 >= 0.6);
        // Four more ticks and the move has ended.
        TestGame.tick(4);
        assertNull(stand.getCurrentMove());

        // A user with no one in front: the strike misses, so after 30 ticks there is no move and
        // the stand is idle instead of in the beatdown.
        class_3222 loner = user(false);
        TuskAct4Entity missing = summon(loner);
        missing.setMove(TuskAct4Entity.GOD_OF_DEATH.copy(), State.BEAT_DOWN_START);
        TestGame.tick(30);
        assertNull(missing.getCurrentMove());
        assertEquals(State.IDLE, missing.getState());
    }

    @Test
    void jumpThrowsTheUserAlongTheLookWithALift() {
        class_3222 user = user(false);
        TuskAct4Entity stand = summon(user);
        // A velocity of 3 on every axis is set beforehand. The expected 0, 0.5 and 1.5 show that
        // the jump does not keep it.
        user.method_18799(new class_243(3.0, 3.0, 3.0));
        stand.setMove(TuskAct4Entity.JUMP.copy(), State.JUMP);
        TestGame.tick(6);
        class_243 velocity = user.method_18798();
        assertEquals(0.0, velocity.field_1352, 1.0E-6);
        assertEquals(0.5, velocity.field_1351, 1.0E-6);
        assertEquals(1.5, velocity.field_1350, 1.0E-6);
    }

    @Test
    void rayDartHitsOnlyTheFirstEntityOnTheUsersLookAndStopsAtBlocks() {
        class_3222 user = user(false);
        class_3222 first = target(user, 6.0);
        class_3222 behind = target(user, 12.0);
        TuskAct4Entity stand = summon(user);
        // The wall block sits 3 blocks ahead of the user's eyes, between the user and the first
        // target at 6.
        class_2338 wall = class_2338.method_49638(user.method_33571().method_1031(0.0, 0.0, 3.0));
        user.method_37908().setBlockState(wall, class_2680.SOLID);
        stand.setMove(RAY_DART.copy(), State.IDLE);
        TestGame.tick(12);
        // The blocked dart leaves the first target untouched.
        assertEquals(20.0F, first.method_6032(), EPS);

        user.method_37908().setBlockState(wall, class_2680.AIR);
        stand.setMove(RAY_DART.copy(), State.IDLE);
        TestGame.tick(3);
        // With the wall gone the first target loses 4 and is pushed 0.5 along Z, while the one
        // behind it at 12 stays whole.
        assertEquals(16.0F, first.method_6032(), EPS);
        assertEquals(0.5, first.method_18798().field_1350, 1.0E-6);
        assertEquals(20.0F, behind.method_6032(), EPS);
    }

    @Test
    void spinBarrageTakesAnubisOntoTheStandWhileItHitsAndGivesItBack() {
        class_3222 user = user(false);
        class_3222 target = target(user, 1.5);
        TuskAct4Entity stand = summon(user);
        user.method_6122(class_1268.field_5808, new class_1799(JItemRegistry.ANUBIS.get()));
        stand.setMove(new TuskAct4SpinBarrageAttack(100, 7, 24, 0.65F, 1.0F, 10, 2.0F, 0.1F, -0.2F, 2), State.SPIN);
        // Anubis moves from the user's main hand to the stand's off hand as soon as setMove runs,
        // before any tick.
        assertTrue(user.method_6047().method_7960());
        assertTrue(stand.method_6079().method_31574(JItemRegistry.ANUBIS.get()));
        TestGame.tick(26);
        // A hit every 2 ticks from elapsed 7 to 23.
        assertEquals(11.0F, target.method_6032(), EPS);
        assertTrue(stand.method_6079().method_7960());
        // When the move ends the off hand is empty and Anubis is back in slot 0 of the user's
        // inventory.
        assertTrue(user.method_31548().method_5438(0).method_31574(JItemRegistry.ANUBIS.get()));
    }

    @Test
    void spinBarrageDropsAnubisAtTheUserWhoseInventoryFilledUpMeanwhile() {
        class_3222 user = user(false);
        TuskAct4Entity stand = summon(user);
        user.method_6122(class_1268.field_5808, new class_1799(JItemRegistry.ANUBIS.get()));
        stand.setMove(new TuskAct4SpinBarrageAttack(100, 7, 24, 0.65F, 1.0F, 10, 2.0F, 0.1F, -0.2F, 2), State.SPIN);
        // Every main slot is filled with 64 steel balls after Anubis was taken, so there is no
        // room to give it back.
        for (int slot = 0; slot < class_1661.MAIN_SIZE; slot++) {
            user.method_31548().setStack(slot, new class_1799(JItemRegistry.STEEL_BALL.get(), 64));
        }
        TestGame.tick(26);
        assertTrue(stand.method_6079().method_7960());
        // Exactly one Anubis item entity lies within 40 blocks of the user, so it was dropped
        // rather than lost or duplicated.
        assertEquals(1, near(user, class_1542.class).stream()
                .filter(item -> item.method_6983().method_31574(JItemRegistry.ANUBIS.get())).count());
    }

    @Test
    void circleSlashHitsEveryFiveTicksAndPushesTargetsAwayFromTheUser() {
        class_3222 user = user(false);
        class_3222 target = target(user, 1.5);
        TuskAct4Entity stand = summon(user);
        stand.setMove(TuskAct4Entity.CIRCLE_CHARGE.copy(), State.CIRCLE_CHARGE);
        TestGame.tick(3);
        // The first hit, at 3 ticks, takes 1.
        assertEquals(19.0F, target.method_6032(), EPS);
        // Launch lift 0.6, then damage / 5 outward and 0.2 up.
        assertEquals(0.2, target.method_18798().field_1350, 1.0E-6);
        assertEquals(0.8, target.method_18798().field_1351, 1.0E-6);
        TestGame.tick(38);
        // By 38 ticks later the slashes have taken 8 in all.
        assertEquals(12.0F, target.method_6032(), EPS);
    }

    @Test
    void chargeDashesTheStandAlongTheLookCapturedAtItsStartAndStopsAtTheFirstHit() {
        class_3222 user = user(false);
        class_3222 target = target(user, 4.0);
        TuskAct4Entity stand = summon(user);
        // A negative pitch looks up, so the charge direction captured at the start points upward.
        user.method_36457(-30.0F);
        stand.setMove(TuskAct4Entity.CHARGE.copy(), State.P_CHARGE);
        TestGame.tick(9);
        // The first hit takes 5 and switches the stand to the hit state.
        assertEquals(15.0F, target.method_6032(), EPS);
        assertEquals(State.P_CHARGE_HIT, stand.getState());
        // Looking up, the charge climbs.
        assertTrue(stand.method_23318() > user.method_23318() + 0.5);
    }

    @Test
    void herbalTeaRefillsTwoNails() {
        class_3222 user = user(false);
        TuskAct4Entity stand = summon(user);
        stand.setNailShots(1);
        stand.setMove(TuskAct4Entity.HERBAL_TEA.copy(), State.IDLE);
        // One nail plus two refilled gives 3 after a single tick.
        TestGame.tick(1);
        assertEquals(3, stand.getNailShots());
    }
}
