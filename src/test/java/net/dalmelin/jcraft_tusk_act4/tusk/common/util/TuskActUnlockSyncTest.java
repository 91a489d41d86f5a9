/*
 * Checks how recording an equipped skin spreads over the acts: a skin recorded for one act is
 * copied to the other acts that wear shared skins, while a skin that only Act 4 wears stays with
 * Act 4.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskDataComponent;
import org.junit.jupiter.api.Test;

class TuskActUnlockSyncTest {
    @Test
    void sharedSkinsSpreadOverTheActsWhileAnOwnSkinStaysWithItsAct() {
        TuskDataComponent data = TuskComponents.TUSK.get(TestGame.player());
        data.unlockAct(4);
        // Act 4 gets skin 6 first; skin 2 recorded for Act 2 then reaches Acts 1 and 3 but not Act
        // 4.
        TuskActUnlockSync.recordEquippedSkin(data, 4, 6);
        TuskActUnlockSync.recordEquippedSkin(data, 2, 2);
        assertEquals(2, data.getActSkin(1));
        assertEquals(2, data.getActSkin(3));
        assertEquals(6, data.getActSkin(4));
        assertEquals(6, TuskActUnlockSync.skinForAct(data, 4, 0));
        assertEquals(2, TuskActUnlockSync.skinForAct(data, 3, 0));

        // Once Act 4 wears a shared skin it follows the shared skins of the other acts.
        TuskActUnlockSync.recordEquippedSkin(data, 4, 1);
        TuskActUnlockSync.recordEquippedSkin(data, 2, 3);
        assertEquals(3, data.getActSkin(1));
        assertEquals(3, data.getActSkin(4));
    }
}
