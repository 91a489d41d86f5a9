/*
 * Checks what using the left arm item does. The item is looked up by its id once the server has
 * started, and use() calls it from the main hand. One test checks that a player with earlier Tusk
 * progress becomes Act 1 with that progress reset, loses one item, gets a cooldown and hears one
 * first-summon sound. The other checks that a player who already has a stand is refused once with
 * a warning, and that a second use replaces the stand.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.dalmelin.jcraft.api.component.living.CommonStandComponent;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct1Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskDataComponent;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7924;
import org.junit.jupiter.api.Test;

class SaintsLeftArmUseHandlerTest {
    private static final class_1792 LEFT_ARM = leftArm();

    private static class_1792 leftArm() {
        // Called first so the id lookup below runs against the registries as the server sets them
        // up.
        TestGame.server();
        return class_2378.of(class_7924.field_41197).method_10223(new class_2960("jcraft_ta4", "left_arm"));
    }

    private static class_1271<class_1799> use(class_3222 player) {
        return LEFT_ARM.method_7836(player.method_37908(), player, class_1268.field_5808);
    }

    @Test
    void leftArmMakesItsUserTuskActOneWithAFreshRoll() {
        class_3222 player = TestGame.player();
        TuskDataComponent tuskData = TuskComponents.TUSK.get(player);
        // Progress to undo: Act 3 unlocked and the Act 1 first-summon sound marked as played; the
        // later checks expect highest act 1 and the sound to play again, which shows both were
        // reset.
        tuskData.unlockAct(3);
        tuskData.setPlayedFirstSummon(1, true);
        class_1799 stack = new class_1799(LEFT_ARM, 2);
        player.method_6122(class_1268.field_5808, stack);
        // Read before the use, so the check below compares a difference of one rather than an
        // absolute total.
        long sounds = TestGame.soundsPlayed("jcraft_ta4:tusk_first_summon1");

        assertEquals(class_1271.Result.CONSUME, use(player).getResult());
        CommonStandComponent standData = JComponentPlatformUtils.getStandComponent(player);
        assertSame(TuskStandTypeRegistry.TUSK_ACT_1.get(), standData.getType());
        assertInstanceOf(TuskAct1Entity.class, standData.getStand());
        assertEquals(1, tuskData.getHighestAct());
        // 2 to 1: a successful use takes one arm from the stack.
        assertEquals(1, stack.getCount());
        assertTrue(player.method_7357().isCoolingDown(LEFT_ARM));
        assertEquals(sounds + 1, TestGame.soundsPlayed("jcraft_ta4:tusk_first_summon1"));
    }

    @Test
    void aStandHolderIsOnlyWarnedOnTheFirstUse() {
        class_3222 player = TestGame.player();
        StandEntity<?, ?> oldStand = TestGame.summon(player, TuskAct4AddonRegistry.TUSK_ACT_4.get());
        class_1799 stack = new class_1799(LEFT_ARM, 2);
        player.method_6122(class_1268.field_5808, stack);

        assertEquals(class_1271.Result.FAIL, use(player).getResult());
        assertEquals("warning.jcraft.stand.change", player.getReceivedMessages().get(0).text().getString());
        assertSame(oldStand, JComponentPlatformUtils.getStandComponent(player).getStand());
        assertEquals(2, stack.getCount());

        // Same player, same stack: this time the use goes through, so the warning is a one-time
        // step and not a lasting block, and the old stand is removed for an Act 1 stand.
        assertEquals(class_1271.Result.CONSUME, use(player).getResult());
        assertTrue(oldStand.method_31481());
        assertInstanceOf(TuskAct1Entity.class, JComponentPlatformUtils.getStandComponent(player).getStand());
    }
}
