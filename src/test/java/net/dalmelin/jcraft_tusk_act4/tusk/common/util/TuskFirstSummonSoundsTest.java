/*
 * Checks that playIfFirst plays an act's first-summon sound only once. It returns true with one
 * sound the first time and false the second time for the same act. It returns true again for a
 * different act, which shows the played mark is kept per act.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class TuskFirstSummonSoundsTest {
    @Test
    void firstSummonSoundPlaysOncePerAct() {
        class_3222 player = TestGame.player();
        StandEntity<?, ?> stand = TestGame.summon(player, TuskStandTypeRegistry.TUSK_ACT_2.get());
        // Counts are read before the calls; each should rise by exactly one.
        long act2 = TestGame.soundsPlayed("jcraft_ta4:tusk_first_summon2");
        long act4 = TestGame.soundsPlayed("jcraft_ta4:tusk_act_4_first_summon");

        assertTrue(TuskFirstSummonSounds.playIfFirst(player, stand, 2));
        // The stand's usual summon sound gives way to the first-summon sound.
        assertFalse(stand.shouldPlaySummonSound());
        assertFalse(TuskFirstSummonSounds.playIfFirst(player, stand, 2));
        // The stand argument may be null here, and the Act 4 sound still plays.
        assertTrue(TuskFirstSummonSounds.playIfFirst(player, null, 4));

        assertEquals(act2 + 1, TestGame.soundsPlayed("jcraft_ta4:tusk_first_summon2"));
        assertEquals(act4 + 1, TestGame.soundsPlayed("jcraft_ta4:tusk_act_4_first_summon"));
    }
}
