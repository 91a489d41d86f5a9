/*
 * Checks that the KERATIN_GROWTH effect speeds up nail growth on acts 1 to 3 only while it lasts.
 * Three players, one per act, get a 20-tick effect, and an untreated act 1 player is the baseline.
 * Nail counts are sampled after 55 ticks and again after 90 ticks in total.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStatusRegistry;
import net.minecraft.class_1293;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class KeratinGrowthEffectTest {
    @Test
    void nailsOfActs1To3GrowTwiceAsFastWhileTheEffectLasts() {
        // A nail grows every 100 ticks; 20 ticks of the effect count as 40.
        TestGame.server();
        class_3222 untreated = user(TuskStandTypeRegistry.TUSK_ACT_1.get());
        List<class_3222> treated = new ArrayList<>();
        for (StandType act : List.of(TuskStandTypeRegistry.TUSK_ACT_1.get(), TuskStandTypeRegistry.TUSK_ACT_2.get(),
                TuskStandTypeRegistry.TUSK_ACT_3.get())) {
            class_3222 player = user(act);
            // Amplifier 0, lasting 20 ticks.
            player.method_6092(new class_1293(TuskStatusRegistry.KERATIN_GROWTH.get(), 20, 0));
            treated.add(player);
        }

        // Had the effect stayed, the first nail would have grown at tick 50.
        TestGame.tick(55);
        for (class_3222 player : treated) {
            assertEquals(0, TuskComponents.TUSK.get(player).getNails(), 1e-4);
        }
        // 20 effect ticks count as 40, so the remaining 60 ticks bring the first nail at tick 80.
        // By tick 90 each treated player has exactly one.
        TestGame.tick(35);
        for (class_3222 player : treated) {
            assertEquals(1, TuskComponents.TUSK.get(player).getNails(), 1e-4);
        }
        // The untreated player is at 90 of its 100 ticks and still has none.
        assertEquals(0, TuskComponents.TUSK.get(untreated).getNails(), 1e-4);
    }

    private static class_3222 user(StandType act) {
        class_3222 player = TestGame.playerApart();
        TestGame.summon(player, act);
        // Nails are set to 0 after summoning, so every player starts the count from empty.
        TuskComponents.TUSK.get(player).setNails(0);
        return player;
    }
}
