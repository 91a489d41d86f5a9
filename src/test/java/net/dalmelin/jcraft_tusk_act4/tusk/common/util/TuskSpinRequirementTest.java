/*
 * Checks requireSpin: a player without spin is refused with one action-bar message, and the same
 * player given spin passes with no further message. canShootNails also lets a stand shoot.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.minecraft.class_1657;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class TuskSpinRequirementTest {
    @Test
    void onlySpinUsersMayShootNailsAndOthersAreToldOnTheActionBar() {
        class_3222 player = TestGame.player();
        assertFalse(TuskSpinRequirement.requireSpin(player));
        List<class_1657.Message> messages = player.getReceivedMessages();
        // Exactly one message, so a single refusal sends it once.
        assertEquals(1, messages.size());
        assertTrue(messages.get(0).actionBar());
        assertEquals("message.jcraft_ta4.spin_required_nails", messages.get(0).text().getString());

        TestGame.giveSpin(player);
        assertTrue(TuskSpinRequirement.requireSpin(player));
        // Still 1: the passing call added no message.
        assertEquals(1, messages.size());
        // A stand or mob shooting on its own needs no spin.
        assertTrue(TuskSpinRequirement.canShootNails(TestGame.summon(TestGame.player(), TuskStandTypeRegistry.TUSK_ACT_1.get())));
    }
}
