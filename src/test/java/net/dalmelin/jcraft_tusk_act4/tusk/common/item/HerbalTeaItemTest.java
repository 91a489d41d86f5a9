/*
 * Checks the herbal tea item on two kinds of Tusk user. drink() puts two teas in the main hand and
 * starts the use, which must answer CONSUME. It then finishes the use directly and returns the
 * resulting stack. The first part checks an Act 4 stand's nail shots and a Keratin Growth effect,
 * and the second checks the nails kept in an Act 1 user's Tusk data.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskItemRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStatusRegistry;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class HerbalTeaItemTest {
    /**
     * Starts drinking and finishes it, as the game does once the use time has passed.
     */
    private static class_1799 drink(class_3222 player) {
        class_1792 tea = TuskItemRegistry.HERBAL_TEA.get();
        // Two teas, so the returned count of 1 shows that finishing took exactly one.
        class_1799 stack = new class_1799(tea, 2);
        player.method_6122(class_1268.field_5808, stack);
        class_1271<class_1799> started = tea.method_7836(player.method_37908(), player, class_1268.field_5808);
        assertEquals(class_1271.Result.CONSUME, started.getResult());
        return tea.method_7861(stack, player.method_37908(), player);
    }

    @Test
    void teaAddsNailsToTheSummonedTuskAndGivesKeratinGrowth() {
        class_3222 player = TestGame.player();
        TuskAct4Entity act4 = TestGame.summon(player, TuskAct4AddonRegistry.TUSK_ACT_4.get());
        // Starting at 1 makes the rise to 4 show that one drink adds 3 shots; the Act 1 check
        // below expects the same +3 on its float nails (1.0 to 4.0).
        act4.setNailShots(1);

        assertEquals(1, drink(player).getCount());
        assertEquals(4, act4.getNailShots());
        class_1293 effect = player.getStatusEffect(TuskStatusRegistry.KERATIN_GROWTH.get());
        assertEquals(600, effect.getDuration());
        assertEquals(0, effect.getAmplifier());

        // Acts 1 to 3 keep their nails in the player's Tusk data.
        class_3222 act1User = TestGame.player();
        TestGame.summon(act1User, TuskStandTypeRegistry.TUSK_ACT_1.get());
        TuskComponents.TUSK.get(act1User).setNails(1.0F);
        drink(act1User);
        assertEquals(4.0F, TuskComponents.TUSK.get(act1User).getNails());
    }
}
