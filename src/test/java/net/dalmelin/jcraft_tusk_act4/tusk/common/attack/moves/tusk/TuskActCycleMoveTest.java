/*
 * Tests act switching for Tusk through Utility, where sneaking means backward. After a press, both
 * the summoned stand and the stand component must be on the expected act. The utility helper makes
 * the press, waits three ticks and checks both. The stand helper always reads the current stand
 * through the component, because a switch replaces the entity. Only acts unlocked in the Tusk
 * component are reachable, unless tuskAct4FreeActSwapping is on.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.dalmelin.jcraft.api.attack.enums.MoveClass;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.common.config.JServerConfig;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.TuskAct4AddonConfig;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class TuskActCycleMoveTest {
    @Test
    void utilityCyclesForwardAndShiftUtilityBackwardThroughTheUnlockedActsOnly() {
        class_3222 player = TestGame.playerApart();
        // act1 is kept so the test can show that the same entity survives a press with nowhere to
        // go.
        StandEntity<?, ?> act1 = TestGame.summon(player, TuskActCycleMove.getActStandType(1));
        // Only act 1 is unlocked: the press switches nothing.
        utility(player, false, 1);
        assertSame(act1, stand(player));
        assertFalse(act1.method_31481());

        // Unlocking act 3 opens acts 1 to 3 for the forward presses that follow.
        TuskComponents.TUSK.get(player).unlockAct(3);
        utility(player, false, 2);
        utility(player, false, 3);
        // Act 4 is not unlocked, so forward from act 3 wraps to act 1 and back from act 1 to act 3.
        utility(player, false, 1);
        utility(player, true, 3);
        utility(player, true, 2);
        // Cycling never raises the highest act; it stays at the 3 unlocked above.
        assertEquals(3, TuskComponents.TUSK.get(player).getHighestAct());
    }

    @Test
    void act4CyclesToTheOtherActsAsSoonAsUtilityIsPressed() {
        class_3222 player = TestGame.playerApart();
        TestGame.summon(player, TuskActCycleMove.getActStandType(4));
        // Act 4 switches within the press itself (tryCycle), without a tick.
        stand(player).initMove(MoveClass.UTILITY);
        // No tick runs before this check, so it sees the effect of initMove alone; forward from
        // act 4 lands on act 1.
        assertSame(TuskActCycleMove.getActStandType(1), stand(player).getStandType());
        TestGame.summon(player, TuskActCycleMove.getActStandType(4));
        // Sneaking turns the same press backward, from act 4 to act 3.
        player.setSneaking(true);
        stand(player).initMove(MoveClass.UTILITY);
        assertSame(TuskActCycleMove.getActStandType(3), stand(player).getStandType());
    }

    @Test
    void freeActSwappingOpensAllFourActs() {
        class_3222 player = TestGame.playerApart();
        // The config value is global, so the finally block restores the default and leaves the
        // other tests unaffected.
        JServerConfig.setValue("tuskAct4FreeActSwapping", true);
        try {
            TestGame.summon(player, TuskActCycleMove.getActStandType(1));
            long firstSummons = TestGame.soundsPlayed("jcraft_ta4:tusk_act_4_first_summon");
            // With free swapping, a backward press from act 1 wraps to act 4 even though act 4 was
            // never unlocked.
            utility(player, true, 4);
            // Act 4 was never summoned before: its first-summon sound plays and its own summon sound gives way.
            assertEquals(firstSummons + 1, TestGame.soundsPlayed("jcraft_ta4:tusk_act_4_first_summon"));
            assertFalse(stand(player).shouldPlaySummonSound());
            // Forward from act 4 wraps to act 1, then goes on to act 2.
            utility(player, false, 1);
            utility(player, false, 2);
        } finally {
            JServerConfig.setValue("tuskAct4FreeActSwapping", TuskAct4AddonConfig.DEFAULT_FREE_ACT_SWAPPING);
        }
    }

    /**
     * Presses Utility (with Shift when backward) on the player's stand and checks the act it leads to.
     */
    private static void utility(class_3222 player, boolean backward, int expectedAct) {
        // Sneaking stays set on the player between presses, so it is set again on every call.
        player.setSneaking(backward);
        stand(player).initMove(MoveClass.UTILITY);
        // Three ticks give the move time to swap stands before the checks.
        TestGame.tick(3);
        assertSame(TuskActCycleMove.getActStandType(expectedAct), stand(player).getStandType());
        // Both the live stand and the component's type are checked, so a swap that updated only
        // one of them would fail.
        assertSame(TuskActCycleMove.getActStandType(expectedAct), JComponentPlatformUtils.getStandComponent(player).getType());
    }

    private static StandEntity<?, ?> stand(class_3222 player) {
        return JComponentPlatformUtils.getStandComponent(player).getStand();
    }
}
