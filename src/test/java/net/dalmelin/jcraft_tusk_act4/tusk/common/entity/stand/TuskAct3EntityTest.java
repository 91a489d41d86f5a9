/*
 * Checks two act 3 moves on a user with spin. Special 1 strikes a target 10 blocks ahead, and
 * Heavy affects a player beside the user but leaves the far one alone. Nails fall to 4 and then to
 * 3, so the second move costs one.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.dalmelin.jcraft.api.attack.enums.MoveClass;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class TuskAct3EntityTest {
    @Test
    void handholeStrikesAtTheCrosshairAndVortexThrowsUpEverythingAroundTheUser() {
        class_3222 user = spinUser();
        TuskAct3Entity act3 = TestGame.summon(user, TuskStandTypeRegistry.TUSK_ACT_3.get());
        class_3222 far = target(user, 0, 10);
        // Special 1 brings the far target from 20 to 14.
        assertTrue(act3.initMove(MoveClass.SPECIAL1));
        TestGame.tick(25);
        assertEquals(14, far.method_6032(), 1e-4);
        assertEquals(4, act3.getNails(), 1e-4);

        class_3222 near = target(user, 1, 0);
        // For Heavy, the target 1 block to the side drops to 16 and its method_18798 field_1351
        // reaches at least 1.0. The user's own is exactly 1.0, and its method_5752 set gains
        // jcraft_ta4_vortex_fall_protected.
        assertTrue(act3.initMove(MoveClass.HEAVY));
        TestGame.tick(12);
        assertEquals(16, near.method_6032(), 1e-4);
        assertTrue(near.method_18798().field_1351 >= 1.0);
        assertEquals(1.0, user.method_18798().field_1351, 1e-4);
        assertTrue(user.method_5752().contains("jcraft_ta4_vortex_fall_protected"));
        // The far target, 10 blocks off, keeps its earlier 14, so the vortex does not reach it.
        assertEquals(14, far.method_6032(), 1e-4);
        assertEquals(3, act3.getNails(), 1e-4);
    }

    private static class_3222 spinUser() {
        class_3222 user = TestGame.playerApart();
        TestGame.giveSpin(user);
        return user;
    }

    private static class_3222 target(class_3222 user, double dx, double dz) {
        class_3222 target = TestGame.player();
        // Placed at the user's height, dx blocks along X and dz along Z.
        target.setPosition(user.method_23317() + dx, user.method_23318(), user.method_23321() + dz);
        return target;
    }
}
