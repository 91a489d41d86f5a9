/*
 * Follows the act 2 unlock from Tusk act 1. A nail shot that hits a target 10 blocks away opens no
 * prompt, while one that hits a target 20 blocks away opens the client prompt. Utility then swaps
 * to act 2, but only when no other move is running. clientPrompt reads the prompt's static fields
 * by reflection to report what the client shows.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import net.dalmelin.jcraft.api.attack.enums.MoveClass;
import net.dalmelin.jcraft.common.config.JServerConfig;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.TuskAct4AddonConfig;
import net.dalmelin.jcraft_tusk_act4.client.TuskAct3UnlockPromptClient;
import net.dalmelin.jcraft_tusk_act4.tusk.common.network.TuskAct3UnlockNetworking;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class TuskAct1EntityTest {
    @Test
    void aLongRangeNailHitOffersAct2AndUtilityThenTakesIt() throws ReflectiveOperationException {
        class_3222 player = TestGame.playerApart();
        TestGame.giveSpin(player);
        TuskAct1Entity act1 = TestGame.summon(player, TuskStandTypeRegistry.TUSK_ACT_1.get());
        // Clears any leftover prompt so the first null check starts from a known state.
        TuskAct3UnlockNetworking.clearPrompt(player);
        // The chance is raised to 100 for this test and restored in finally, since the config is
        // shared.
        JServerConfig.setValue("tuskAct4Ta2UnlockChance", 100.0F);
        try {
            class_3222 near = TestGame.player();
            near.setPosition(player.method_23317(), 64, 10);
            assertTrue(act1.initMove(MoveClass.SPECIAL1));
            TestGame.tick(20);
            // The near target drops to 16, yet no prompt opens.
            assertEquals(16, near.method_6032(), 1e-4);
            assertNull(clientPrompt());

            // Facing -X now, at a target 20 blocks away.
            player.method_36456(90);
            class_3222 far = TestGame.player();
            far.setPosition(player.method_23317() - 20, 64, 0);
            assertTrue(act1.initMove(MoveClass.SPECIAL1));
            TestGame.tick(20);
            // The far shot does the same damage, and this time the prompt's first line is shown.
            assertEquals(16, far.method_6032(), 1e-4);
            assertEquals("The Golden Rectangle...", clientPrompt());

            // A press while a move (the nail wheel) runs is swallowed and leaves the prompt open.
            assertTrue(act1.initMove(MoveClass.HEAVY));
            // Utility still returns true, but the stand stays act 1 while the wheel runs.
            assertTrue(act1.initMove(MoveClass.UTILITY));
            assertSame(act1, JComponentPlatformUtils.getStandComponent(player).getStand());
            // 25 ticks let the wheel finish, so the next press is free to act.
            TestGame.tick(25);

            assertTrue(act1.initMove(MoveClass.UTILITY));
            assertInstanceOf(TuskAct2Entity.class, JComponentPlatformUtils.getStandComponent(player).getStand());
            // The act 1 entity is removed once act 2 replaces it, the highest act becomes 2, and
            // the prompt closes.
            assertTrue(act1.method_31481());
            assertEquals(2, TuskComponents.TUSK.get(player).getHighestAct());
            // The wheel spent the last nails; the unlock gives one back.
            assertEquals(1, TuskComponents.TUSK.get(player).getNails(), 1e-4);
            assertNull(clientPrompt());
        } finally {
            JServerConfig.setValue("tuskAct4Ta2UnlockChance", TuskAct4AddonConfig.DEFAULT_TA2_UNLOCK_CHANCE);
        }
    }

    /**
     * The first line of the prompt the client shows after the packets it received, null when none.
     */
    static String clientPrompt() throws ReflectiveOperationException {
        // remainingTicks and line1 are static, hence get(null); a positive tick count means the
        // prompt is showing, and only then is its first line returned.
        Field ticks = TuskAct3UnlockPromptClient.class.getDeclaredField("remainingTicks");
        Field line = TuskAct3UnlockPromptClient.class.getDeclaredField("line1");
        ticks.setAccessible(true);
        line.setAccessible(true);
        return ticks.getInt(null) > 0 ? ((class_2561) line.get(null)).getString() : null;
    }
}
