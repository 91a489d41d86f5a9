/*
 * Tests the HUD nail counter by making a client player with a chosen stand and installing it as
 * the client's current player. It then fires the HUD render callback into a fresh draw context and
 * reads back the texts drawn. Act 4 shows its remaining shots over the maximum at a fixed spot and
 * colour. Acts 1 to 3 show their nail count over 5. Spectators and players without a Tusk stand
 * get nothing. Each clientPlayer call replaces the client's player, so each HUD render reads only
 * the most recent one.
 */
package net.dalmelin.jcraft_tusk_act4.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.dalmelin.jcraft.JCraft;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TuskAct4NailHudOverlayTest {
    /**
     * Counter that gives each created player a unique name: HudPlayer1, HudPlayer2 and so on.
     */
    private static int players;

    @BeforeAll
    static void start() {
        // Runs once before all tests; the players are made in the test game's overworld.
        TestGame.server();
    }

    // The client's player, with the stand summoned as the mod summons it (none for a null type).
    private static class_746 clientPlayer(StandType type) {
        class_746 player = new class_746(TestGame.server().getOverworld(), "HudPlayer" + ++players);
        if (type != null) {
            // Skin 0 is set with the type, then the stand is summoned into the player's world.
            JComponentPlatformUtils.getStandComponent(player).setTypeAndSkin(type, 0, false);
            JCraft.summon(player.method_37908(), player);
        }
        class_310.method_1551().field_1724 = player;
        return player;
    }

    // The nail counter texts the HUD layers draw (the prompt's lines are centred).
    private static List<class_332.DrawnText> hud() {
        class_332 context = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(context, 0f);
        // Centred texts are dropped, so only the counter lines remain; a render with no counter
        // yields an empty list.
        return context.getDrawnTexts().stream().filter(text -> !text.centered()).toList();
    }

    @Test
    void act4DrawsItsShotsOverTheMaximumCentredOnTheStandGauge() {
        class_746 player = clientPlayer(TuskAct4AddonRegistry.TUSK_ACT_4.get());
        ((TuskAct4Entity) JComponentPlatformUtils.getStandComponent(player).getStand()).setNailShots(3);

        List<class_332.DrawnText> drawn = hud();

        // Built from getMaxNailShots rather than a literal, so the test follows the configured
        // maximum.
        String text = "3/" + TuskAct4Entity.getMaxNailShots();
        assertEquals(1, drawn.size());
        assertEquals(text, drawn.get(0).text());
        // Screen 427 x 240: the 42-px gauge is centred at x 213, the text 87 px above the bottom.
        assertEquals(213 - class_310.method_1551().field_1772.method_1727(text) / 2, drawn.get(0).x());
        assertEquals(240 - 87, drawn.get(0).y());
        // A plain RGB value with no alpha byte.
        assertEquals(0xF2E5A4, drawn.get(0).color());
        // The counter is drawn with a shadow.
        assertTrue(drawn.get(0).shadow());
    }

    @Test
    void actsOneToThreeDrawTheirNailsWholeWhenNearlyWholeElseWithOneDecimal() {
        List<StandType> acts = List.of(TuskStandTypeRegistry.TUSK_ACT_1.get(), TuskStandTypeRegistry.TUSK_ACT_2.get(), TuskStandTypeRegistry.TUSK_ACT_3.get());
        for (StandType act : acts) {
            class_746 player = clientPlayer(act);
            // 2.5 is not nearly whole, so it keeps one decimal.
            TuskComponents.TUSK.get(player).setNails(2.5f);
            // The act's id is the failure message, so a failing act names itself.
            assertEquals("2.5/5", hud().get(0).text(), act.getId().toString());
            // 2.96 is close enough to 3 that it is drawn with no decimal.
            TuskComponents.TUSK.get(player).setNails(2.96f);
            assertEquals("3/5", hud().get(0).text(), act.getId().toString());
        }
    }

    @Test
    void nothingIsDrawnForASpectatorOrAPlayerWithoutATuskStand() {
        class_746 spectator = clientPlayer(TuskAct4AddonRegistry.TUSK_ACT_4.get());
        // The spectator still has its Act 4 stand; only the game mode hides the counter.
        spectator.setGameMode(class_1657.GameMode.SPECTATOR);
        assertEquals(List.of(), hud());

        // With a null type no stand is summoned, and this player replaces the spectator as the
        // client's player.
        clientPlayer(null);
        assertEquals(List.of(), hud());
    }
}
