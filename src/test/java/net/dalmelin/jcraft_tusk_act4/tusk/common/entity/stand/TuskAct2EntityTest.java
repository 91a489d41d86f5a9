/*
 * Follows the act 3 unlock from Tusk act 2. With tuskAct4Ta3UnlockChance at 100, act 3 is offered
 * only after the user has been hurt, and only on the stand's 20-tick mark. Special 3 then swaps to
 * act 3 and starts a WormholeAttack, which moves the user and resets field_6017. Prompt state is
 * read through TuskAct1EntityTest.clientPrompt.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.dalmelin.jcraft.api.attack.enums.MoveClass;
import net.dalmelin.jcraft.common.config.JServerConfig;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.TuskAct4AddonConfig;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.WormholeAttack;
import net.dalmelin.jcraft_tusk_act4.tusk.common.network.TuskAct3UnlockNetworking;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.minecraft.class_1282;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class TuskAct2EntityTest {
    @Test
    void aRecentlyAttackedAct2IsOfferedAct3AndSpecial3TakesItThroughAWormhole() throws ReflectiveOperationException {
        class_3222 player = TestGame.playerApart();
        TestGame.giveSpin(player);
        TuskAct2Entity act2 = TestGame.summon(player, TuskStandTypeRegistry.TUSK_ACT_2.get());
        TuskAct3UnlockNetworking.clearPrompt(player);
        JServerConfig.setValue("tuskAct4Ta3UnlockChance", 100.0F);
        try {
            // 21 ticks pass one 20-tick mark with no recent attack, so no prompt opens.
            TestGame.tick(21);
            assertNull(TuskAct1EntityTest.clientPrompt());

            // A hit of 1.0 from a "mob" source caused by another player makes the user recently
            // attacked.
            player.method_5643(new class_1282("mob", TestGame.player()), 1.0F);
            // The roll comes on the stand's next 20-tick mark.
            TestGame.tick(20);
            assertEquals("If your heart is wavering,", TuskAct1EntityTest.clientPrompt());

            // field_6017 is set to 5 before the move so the test can show that the wormhole resets
            // it.
            player.field_6017 = 5.0F;
            assertTrue(act2.initMove(MoveClass.SPECIAL3));
            // The swap happens within the press, before any tick: the component already holds act
            // 3, the highest act is 3 and the prompt is gone.
            TuskAct3Entity act3 = assertInstanceOf(TuskAct3Entity.class, JComponentPlatformUtils.getStandComponent(player).getStand());
            assertEquals(3, TuskComponents.TUSK.get(player).getHighestAct());
            assertNull(TuskAct1EntityTest.clientPrompt());
            assertInstanceOf(WormholeAttack.class, act3.getCurrentMove());
            // 10 ticks let the wormhole move the user.
            TestGame.tick(10);
            // Through the hole: 16 blocks along the look from the eye, less a 1 block gap, and
            // the fall that was under way is forgotten.
            assertEquals(15.0, player.method_23321(), 1e-4);
            assertEquals(0.0F, player.field_6017);
            // The wormhole spends one nail.
            assertEquals(TuskAct4AddonConfig.getMaxNails() - 1, act3.getNails(), 1e-4);
        } finally {
            JServerConfig.setValue("tuskAct4Ta3UnlockChance", TuskAct4AddonConfig.DEFAULT_TA3_UNLOCK_CHANCE);
        }
    }
}
