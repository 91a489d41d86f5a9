/*
 * Checks the player's Tusk data. progressed() sets up nails, a nail debt, Act 3, an Act 2 skin and
 * the Act 3 first-summon mark. The tests check how that data is written to and read back from NBT,
 * how unlockAct caps the act and never lowers it, and what startNewRoll resets.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.component;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.TuskAct4AddonConfig;
import net.minecraft.class_2487;
import org.junit.jupiter.api.Test;

class TuskDataComponentImplTest {
    private static TuskDataComponent progressed() {
        TuskDataComponent data = TuskComponents.TUSK.get(TestGame.player());
        data.setNails(2.5F);
        data.setNailResourceDebt(0.4F);
        data.unlockAct(3);
        data.setActSkin(2, 6);
        data.setPlayedFirstSummon(3, true);
        return data;
    }

    @Test
    void nbtKeepsTheRollUnderItsKeys() {
        class_2487 tag = new class_2487();
        progressed().writeToNbt(tag);
        assertEquals(2.5F, tag.method_10583("Nails"));
        assertEquals(0.4F, tag.method_10583("NailResourceDebt"));
        assertEquals(3, tag.method_10550("HighestAct"));
        // The arrays are indexed by act minus one: the Act 2 skin 6 sits at index 1, and the Act 3
        // mark at index 2 is stored as 1.
        assertArrayEquals(new int[] {0, 6, 0, 0}, tag.method_10561("ActSkins"));
        assertArrayEquals(new int[] {0, 0, 1, 0}, tag.method_10561("FirstSummonsPlayed"));

        // Read into another player's data, so every value checked comes only from the tag.
        TuskDataComponent loaded = TuskComponents.TUSK.get(TestGame.player());
        loaded.readFromNbt(tag);
        assertEquals(2.5F, loaded.getNails());
        assertEquals(0.4F, loaded.getNailResourceDebt());
        assertEquals(3, loaded.getHighestAct());
        assertEquals(6, loaded.getActSkin(2));
        assertTrue(loaded.hasPlayedFirstSummon(3));
        assertFalse(loaded.hasPlayedFirstSummon(2));

        // A save without nails (older data) loads with the full supply.
        tag.method_10551("Nails");
        loaded.readFromNbt(tag);
        assertEquals(TuskAct4AddonConfig.getMaxNails(), loaded.getNails());
    }

    @Test
    void unlockActOnlyRaisesWithinActsOneToFour() {
        TuskDataComponent data = progressed();
        // 2 is below the current 3, so nothing changes; 9 is past the top and is capped to 4.
        data.unlockAct(2);
        assertEquals(3, data.getHighestAct());
        data.unlockAct(9);
        assertEquals(4, data.getHighestAct());
    }

    @Test
    void startNewRollResetsEverything() {
        TuskDataComponent data = progressed();
        data.startNewRoll();
        assertEquals(TuskAct4AddonConfig.getMaxNails(), data.getNails());
        assertEquals(0.0F, data.getNailResourceDebt());
        assertEquals(1, data.getHighestAct());
        // Skin 0 and no mark are what a fresh player has.
        assertEquals(0, data.getActSkin(2));
        assertFalse(data.hasPlayedFirstSummon(3));
    }
}
