/*
 * Checks that isTusk recognizes Tusk stand types by id, both the addon's own and one under the
 * jcraft namespace. It also checks that rolling a random non-Tusk stand never gives a Tusk type
 * over 300 seeds.
 */
package net.dalmelin.jcraft_tusk_act4.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.dalmelin.jcraft.api.JRegistries;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5819;
import org.junit.jupiter.api.Test;

class TuskStandRollsTest {
    @Test
    void rollsNeverYieldTusk() {
        TestGame.server();
        // The base stand-in registers no regular stand of its own, so one non-Tusk stand is added
        // beside the four Tusk acts (it is never summoned here).
        class_2378<StandType> stands = class_2378.of(JRegistries.STAND_TYPE_REGISTRY_KEY);
        class_2960 other = new class_2960("jcraft", "star_platinum");
        if (!stands.containsId(other)) {
            // Registered only when absent, so the id is never registered twice; the throwing
            // supplier shows that its entity is never built.
            stands.register(other, StandType.of(other, () -> {
                throw new IllegalStateException("not summoned in this test");
            }));
        }
        assertTrue(TuskStandRolls.isTusk(stands.method_10223(new class_2960("jcraft_ta4", "tusk_act_2"))));
        assertTrue(TuskStandRolls.isTusk(StandType.of(new class_2960("jcraft", "tusk_act_4"), () -> null)));

        // Seeds 0 to 299 give fixed, repeatable rolls.
        for (long seed = 0; seed < 300; seed++) {
            StandType rolled = TuskStandRolls.rollNonTuskStand(class_5819.create(seed));
            assertFalse(TuskStandRolls.isTusk(rolled), rolled::toString);
        }
    }
}
