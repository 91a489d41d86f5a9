/*
 * Checks that the legacy stand id OLD_STAND_ID is replaced by NEW_STAND_ID wherever it appears.
 * The first test passes a tag tree straight to migrateTag. The second adds a player to the server
 * and then checks its stand data and the items in two of its inventories. The third spawns an item
 * entity and checks its stack. legacyDisc supplies the old-id item for the last two tests, and
 * TestGame provides the running server.
 */
package net.dalmelin.jcraft_tusk_act4.compat;

import static net.dalmelin.jcraft_tusk_act4.compat.TuskAct4LegacyStandMigrator.NEW_STAND_ID;
import static net.dalmelin.jcraft_tusk_act4.compat.TuskAct4LegacyStandMigrator.OLD_STAND_ID;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.dalmelin.jcraft.api.component.living.CommonStandComponent;
import net.dalmelin.jcraft.api.registry.JItemRegistry;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class TuskAct4LegacyStandMigratorTest {
    /**
     * Builds an ANUBIS item whose tag holds StandID set to the old id; each call returns a new
     * stack, so the join test can place two separate objects and check each one.
     */
    private static class_1799 legacyDisc() {
        class_1799 disc = new class_1799(JItemRegistry.ANUBIS.get());
        disc.method_7948().method_10582("StandID", OLD_STAND_ID);
        return disc;
    }

    @Test
    void legacyIdIsRewrittenUnderAnyKeyInCompoundsAndLists() {
        class_2487 inner = new class_2487();
        inner.method_10582("id", OLD_STAND_ID);
        class_2499 list = new class_2499();
        list.add(class_2519.method_23256("jcraft:star_platinum"));
        list.add(class_2519.method_23256(OLD_STAND_ID));
        list.add(inner);
        // The tree holds several cases: a matching value under an arbitrary key, a near miss with
        // a suffix, and a list with an unrelated string, the old id as a bare string and a nested
        // compound. Matches are therefore found by exact value at every depth, not by key name.
        class_2487 tag = new class_2487();
        tag.method_10582("Owner", OLD_STAND_ID);
        tag.method_10582("Other", OLD_STAND_ID + "_x");
        tag.method_10566("Discs", list);

        // migrateTag returns true when it changed something; the second call at the end must
        // return false, showing that nothing is left to rewrite once the old id is gone.
        assertTrue(TuskAct4LegacyStandMigrator.migrateTag(tag));
        assertEquals(NEW_STAND_ID, tag.method_10558("Owner"));
        // Only an exact match is replaced: the old id with _x appended stays as it was.
        assertEquals(OLD_STAND_ID + "_x", tag.method_10558("Other"));
        assertEquals("jcraft:star_platinum", ((class_2519) list.get(0)).method_10714());
        assertEquals(NEW_STAND_ID, ((class_2519) list.get(1)).method_10714());
        assertEquals(NEW_STAND_ID, ((class_2487) list.get(2)).method_10558("id"));
        // The list still has its three entries in their places, so migration edits elements
        // without adding or dropping any.
        assertEquals(3, list.size());
        assertFalse(TuskAct4LegacyStandMigrator.migrateTag(tag));
    }

    @Test
    void joiningPlayerWithTheLegacyStandGetsActFourAndMigratedContainers() {
        MinecraftServer server = TestGame.server();
        class_3222 player = new class_3222(server, server.getOverworld(), "LegacyAct4Joiner");
        CommonStandComponent standData = JComponentPlatformUtils.getStandComponent(player);
        // The player starts with a stand type built from the old id but using the act 4 entity,
        // with skin 2.
        standData.setTypeAndSkin(StandType.of(new class_2960(OLD_STAND_ID), TuskAct4AddonRegistry.TUSK_ACT_4_ENTITY), 2, false);
        class_1799 carried = legacyDisc();
        class_1799 stored = legacyDisc();
        player.method_31548().setStack(0, carried);
        player.method_7274().setStack(0, stored);

        // Nothing else is called between setup and the assertions, so all migration checked below
        // must come from addPlayer.
        server.addPlayer(player);

        // After joining, several things must hold. The stand type is the registered act 4 instance
        // itself (assertSame), and skin 2 is kept. The Tusk component records 4 as the highest act
        // and stores skin 2 for act 4.
        assertSame(TuskAct4AddonRegistry.TUSK_ACT_4.get(), standData.getType());
        assertEquals(2, standData.getSkin());
        assertEquals(4, TuskComponents.TUSK.get(player).getHighestAct());
        assertEquals(2, TuskComponents.TUSK.get(player).getActSkin(4));
        // carried went into slot 0 of the method_31548 inventory and stored into slot 0 of the
        // method_7274 inventory; the test reads the same objects it inserted, so both are expected
        // to be edited in place.
        assertEquals(NEW_STAND_ID, carried.method_7969().method_10558("StandID"));
        assertEquals(NEW_STAND_ID, stored.method_7969().method_10558("StandID"));
    }

    @Test
    void spawnedItemEntityIsMigrated() {
        class_3218 world = TestGame.server().getOverworld();
        class_1542 item = new class_1542(world, 0, 64, 0, legacyDisc());
        // The spawn through method_8649 alone must migrate the stack the item entity holds.
        world.method_8649(item);
        assertEquals(NEW_STAND_ID, item.method_6983().method_7969().method_10558("StandID"));
    }
}
