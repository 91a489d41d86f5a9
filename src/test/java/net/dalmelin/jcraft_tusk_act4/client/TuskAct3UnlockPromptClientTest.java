/*
 * Drives the Act 3 unlock prompt on the client. showPrompt is called with a server player,
 * end-of-tick client events advance the prompt's fade, and the HUD callback draws it into a
 * recording context. The tests read each line's alpha to check fade in, hold and fade out. They
 * also check that the clear packet hides the prompt at once and that a spectator sees none.
 */
package net.dalmelin.jcraft_tusk_act4.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.tusk.common.network.TuskAct3UnlockNetworking;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

class TuskAct3UnlockPromptClientTest {
    /**
     * Keeps each client player's name distinct across tests.
     */
    private static int viewers;

    // A server player, and the client's own player watching the prompt.
    private static class_3222 playerWatching() {
        class_3222 player = TestGame.player();
        // The client's own player is replaced each time, so the prompt is drawn for a fresh
        // viewer.
        class_310.method_1551().field_1724 = new class_746(player.method_37908(), "Viewer" + ++viewers);
        return player;
    }

    private static void clientTicks(int ticks) {
        for (int i = 0; i < ticks; i++) {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(class_310.method_1551());
        }
    }

    // The prompt lines the HUD layers draw (the nail counter is not centred).
    private static List<class_332.DrawnText> prompt() {
        class_332 context = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(context, 0f);
        return context.getDrawnTexts().stream().filter(class_332.DrawnText::centered).toList();
    }

    private static List<Integer> colors() {
        return prompt().stream().map(class_332.DrawnText::color).toList();
    }

    @Test
    void theShownPromptFadesInHoldsAndFadesOut() {
        // Fade in over 10 ticks, hold 40, fade out 20, as the checks below bear out. After 5 ticks
        // the alpha is 0x7F, it is full at tick 10, 0x7F again at tick 60 (ten ticks into the fade
        // out), and the prompt is gone at tick 70.
        TuskAct3UnlockNetworking.showPrompt(playerWatching(), 10, 40, 20,
                class_2561.method_43470("one"), class_2561.method_43470("two"), class_2561.method_43470("three"));
        // Nothing is drawn before the first client tick.
        assertEquals(List.of(), prompt());

        clientTicks(5);
        // The third line keeps its own colour, 0xF8D75A, under the same alpha.
        assertEquals(List.of(0x7FFFFFFF, 0x7FFFFFFF, 0x7FF8D75A), colors());
        clientTicks(5);
        assertEquals(List.of("one", "two", "three"), prompt().stream().map(class_332.DrawnText::text).toList());
        assertEquals(List.of(0xFFFFFFFF, 0xFFFFFFFF, 0xFFF8D75A), colors());
        clientTicks(50);
        assertEquals(List.of(0x7FFFFFFF, 0x7FFFFFFF, 0x7FF8D75A), colors());
        clientTicks(10);
        assertEquals(List.of(), prompt());
    }

    @Test
    void theClearPacketHidesThePromptAtOnce() {
        class_3222 player = playerWatching();
        // With no texts given, the three default lines are shown.
        TuskAct3UnlockNetworking.showPrompt(player, 0, 40, 0);
        clientTicks(1);
        assertEquals(List.of("If your heart is wavering,", "do not shoot...", "Press Special 3"),
                prompt().stream().map(class_332.DrawnText::text).toList());

        // The clear takes effect with no client tick in between.
        TuskAct3UnlockNetworking.clearPrompt(player);
        assertEquals(List.of(), prompt());
    }

    @Test
    void aSpectatorSeesNoPrompt() {
        class_3222 player = playerWatching();
        TuskAct3UnlockNetworking.showPrompt(player, 0, 40, 0);
        // The prompt is still shown, so only the viewer's game mode hides it; the finally block
        // clears the prompt for later tests.
        class_310.method_1551().field_1724.setGameMode(class_1657.GameMode.SPECTATOR);
        try {
            assertEquals(List.of(), prompt());
        } finally {
            TuskAct3UnlockNetworking.clearPrompt(player);
        }
    }
}
