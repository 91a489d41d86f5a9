/*
 * Drives the jca ta2unlock, ta3unlock and ta4unlock commands through the server's dispatcher,
 * using a source with no entity and a chosen permission level. The tests check that the unlock
 * commands raise the highest act and return the number of players affected. They also check that
 * the Act 3 command starts its prompt only for players below Act 3, and that level 1 is refused
 * for all three commands.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.minecraft.class_2168;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class TuskAct3UnlockHandlerTest {
    private static int run(class_2168 source, String command) throws CommandSyntaxException {
        // Returns the command's own result; a CommandSyntaxException comes out when nothing
        // matches or the source may not use the command.
        return TestGame.server().getCommandDispatcher().execute(command, source);
    }

    private static class_2168 operator() {
        // Level 2 is what these commands need; the third test shows level 1 is refused.
        return new class_2168(TestGame.server(), null, 2);
    }

    @Test
    void unlockCommandsRaiseTheActAndReport() throws CommandSyntaxException {
        class_3222 player = TestGame.player();
        class_2168 source = operator();

        assertEquals(1, run(source, "jca ta2unlock " + player.getPlayerName()));
        assertEquals(2, TuskComponents.TUSK.get(player).getHighestAct());
        assertEquals(1, run(source, "jca ta4unlock " + player.getPlayerName()));
        assertEquals(4, TuskComponents.TUSK.get(player).getHighestAct());
        // The Act 4 unlock also leaves tsk.ta4 as the player's last animation.
        assertEquals("tsk.ta4", JUtils.getLastAnim(player).animation());
        // Index 1, because the ta2unlock report was sent first, at index 0.
        assertEquals("Unlocked Tusk Act 4 for 1 player(s).", source.getFeedback().get(1).text().getString());
    }

    @Test
    void promptCommandCountsOnlyPlayersBelowActThree() throws CommandSyntaxException {
        class_3222 below = TestGame.player();
        class_3222 above = TestGame.player();
        TuskComponents.TUSK.get(above).unlockAct(3);
        class_2168 source = operator();

        // The two results are added: 1 + 0 means only the player below Act 3 was counted.
        assertEquals(1, run(source, "jca ta3unlock " + below.getPlayerName()) + run(source, "jca ta3unlock " + above.getPlayerName()));
        assertEquals("Started Tusk Act 3 unlock prompt for 1 player(s).", source.getFeedback().get(0).text().getString());
    }

    @Test
    void commandsNeedPermissionLevelTwo() {
        class_3222 player = TestGame.player();
        class_2168 source = new class_2168(TestGame.server(), null, 1);

        for (String sub : new String[] {"ta2unlock", "ta3unlock", "ta4unlock"}) {
            assertThrows(CommandSyntaxException.class, () -> run(source, "jca " + sub + " " + player.getPlayerName()));
        }
        // Still 1, so none of the refused commands changed progress.
        assertEquals(1, TuskComponents.TUSK.get(player).getHighestAct());
    }
}
