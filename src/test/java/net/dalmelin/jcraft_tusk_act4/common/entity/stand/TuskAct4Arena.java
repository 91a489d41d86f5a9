package net.dalmelin.jcraft_tusk_act4.common.entity.stand;

import java.util.List;

import net.dalmelin.jcraft_tusk_act4.TestGame;
import net.dalmelin.jcraft_tusk_act4.common.entity.TuskAct4VisualEntity;
import net.dalmelin.jcraft_tusk_act4.registry.TuskAct4AddonRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

/**
 * Tusk Act 4 users at spots of their own (far from where the other tests' players stand), so
 * the stands' hitboxes only ever reach the targets a test places.
 */
public final class TuskAct4Arena {
    private static int spots;

    private TuskAct4Arena() {
    }

    /**
     * A new player on a solid block (so not airborne), facing +Z, with Spin when asked.
     */
    public static class_3222 user(boolean spin) {
        class_3222 player = TestGame.player();
        int x = 100_000 + 1_000 * ++spots;
        player.method_37908().setBlockState(new class_2338(x, 63, 0), class_2680.SOLID);
        player.method_5859(x + 0.5, 64.0, 0.5);
        if (spin) {
            TestGame.giveSpin(player);
        }
        return player;
    }

    public static TuskAct4Entity summon(class_3222 user) {
        return TestGame.summon(user, TuskAct4AddonRegistry.TUSK_ACT_4.get());
    }

    /**
     * Another player standing the given distance ahead of the user.
     */
    public static class_3222 target(class_1297 user, double ahead) {
        class_3222 target = TestGame.player();
        target.method_5859(user.method_23317(), user.method_23318(), user.method_23321() + ahead);
        return target;
    }

    public static <T extends class_1297> List<T> near(class_1297 entity, Class<T> type) {
        return entity.method_37908().method_8390(type, entity.method_5829().method_1014(40.0), e -> true);
    }

    public static long visuals(class_1297 entity, TuskAct4VisualEntity.Kind kind) {
        return near(entity, TuskAct4VisualEntity.class).stream().filter(v -> v.getKind() == kind).count();
    }
}
