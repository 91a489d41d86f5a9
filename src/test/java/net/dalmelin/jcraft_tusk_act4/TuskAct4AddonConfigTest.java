/*
 * Checks that config values set outside their range are read back clamped. Max nails goes to
 * MAX_ALLOWED_NAILS when too high and to 1 when zero, regen ticks go to 1, the Act 2 chance goes
 * down to 100 and the Act 3 chance goes up to 0.
 */
package net.dalmelin.jcraft_tusk_act4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.dalmelin.jcraft.common.config.JServerConfig;
import org.junit.jupiter.api.Test;

class TuskAct4AddonConfigTest {
    @Test
    void valuesOutsideTheirRangeAreReadClamped() {
        TestGame.server();
        // The finally block puts every default back, since the server and its config are shared
        // with the other tests.
        try {
            JServerConfig.setValue("tuskAct4MaxNails", 50);
            assertEquals(TuskAct4AddonConfig.MAX_ALLOWED_NAILS, TuskAct4AddonConfig.getMaxNails());
            JServerConfig.setValue("tuskAct4MaxNails", 0);
            // Zero nails reads as 1, and a negative regen period also reads as 1 tick.
            assertEquals(1, TuskAct4AddonConfig.getMaxNails());
            JServerConfig.setValue("tuskAct4NailRegenTicks", -5);
            assertEquals(1, TuskAct4AddonConfig.getNailRegenTicks());
            JServerConfig.setValue("tuskAct4Ta2UnlockChance", 250.0F);
            assertEquals(100.0F, TuskAct4AddonConfig.getTa2UnlockChance());
            JServerConfig.setValue("tuskAct4Ta3UnlockChance", -1.0F);
            assertEquals(0.0F, TuskAct4AddonConfig.getTa3UnlockChance());
        } finally {
            JServerConfig.setValue("tuskAct4MaxNails", TuskAct4AddonConfig.DEFAULT_MAX_NAILS);
            JServerConfig.setValue("tuskAct4NailRegenTicks", TuskAct4AddonConfig.DEFAULT_NAIL_REGEN_TICKS);
            JServerConfig.setValue("tuskAct4Ta2UnlockChance", TuskAct4AddonConfig.DEFAULT_TA2_UNLOCK_CHANCE);
            JServerConfig.setValue("tuskAct4Ta3UnlockChance", TuskAct4AddonConfig.DEFAULT_TA3_UNLOCK_CHANCE);
        }
    }
}
