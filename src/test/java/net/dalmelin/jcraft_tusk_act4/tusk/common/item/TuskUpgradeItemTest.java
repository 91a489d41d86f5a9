/*
 * Checks the Tusk upgrade items. use() places a stack in the main hand and calls use on whatever
 * item that stack holds, so one helper drives both the registered upgrades and a hand-built one.
 * The first test steps an Act 1 user to Act 2 and then to Act 3, checking stand type, stand
 * entity, highest act, the used-up stack and one first-summon sound. The second builds an upgrade
 * to Act 5 and checks that it fails with an action-bar message while the item and progress are
 * kept.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.dalmelin.jcraft.api.component.living.CommonStandComponent;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct2Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct3Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskItemRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class TuskUpgradeItemTest {
    private static class_1271<class_1799> use(class_3222 player, class_1799 stack) {
        player.method_6122(class_1268.field_5808, stack);
        return stack.method_7909().method_7836(player.method_37908(), player, class_1268.field_5808);
    }

    @Test
    void upgradesMoveTheirUserToActsTwoAndThree() {
        class_3222 player = TestGame.player();
        TestGame.summon(player, TuskStandTypeRegistry.TUSK_ACT_1.get());
        CommonStandComponent standData = JComponentPlatformUtils.getStandComponent(player);
        long sounds = TestGame.soundsPlayed("jcraft_ta4:tusk_first_summon2");
        // A single item, so a successful use brings the count to 0.
        class_1799 first = new class_1799(TuskItemRegistry.UPGRADE_TUSK_1.get());

        assertEquals(class_1271.Result.SUCCESS, use(player, first).getResult());
        assertSame(TuskStandTypeRegistry.TUSK_ACT_2.get(), standData.getType());
        assertInstanceOf(TuskAct2Entity.class, standData.getStand());
        assertEquals(2, TuskComponents.TUSK.get(player).getHighestAct());
        assertEquals(0, first.getCount());
        assertEquals(sounds + 1, TestGame.soundsPlayed("jcraft_ta4:tusk_first_summon2"));

        // The result is not checked here; the type, entity and highest act that follow show
        // whether the second upgrade moved Act 2 to Act 3.
        use(player, new class_1799(TuskItemRegistry.UPGRADE_TUSK_2.get()));
        assertSame(TuskStandTypeRegistry.TUSK_ACT_3.get(), standData.getType());
        assertInstanceOf(TuskAct3Entity.class, standData.getStand());
        assertEquals(3, TuskComponents.TUSK.get(player).getHighestAct());
    }

    @Test
    void anActThatCannotBeHadIsReportedAndTheItemKept() {
        class_3222 player = TestGame.player();
        // Built directly with a stack size of 1 and a target of 5, which lies past the acts 1 to 4
        // that unlockAct allows, so its use must fail.
        class_1799 stack = new class_1799(new TuskUpgradeItem(new class_1792.class_1793().method_7889(1), 5));

        assertEquals(class_1271.Result.FAIL, use(player, stack).getResult());
        class_1657.Message message = player.getReceivedMessages().get(0);
        assertEquals("Tusk Act 5 is unavailable.", message.text().getString());
        assertTrue(message.actionBar());
        assertEquals(1, stack.getCount());
        // A fresh player starts at highest act 1, so 1 here means the failed upgrade changed
        // nothing.
        assertEquals(1, TuskComponents.TUSK.get(player).getHighestAct());
    }
}
