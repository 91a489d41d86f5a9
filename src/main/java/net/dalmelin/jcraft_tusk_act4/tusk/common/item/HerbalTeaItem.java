/*
 * Defines an item whose method_7861 override, for a class_1657 user, adds three nails to whichever
 * Tusk act stand the player has and applies a class_1293 of KERATIN_GROWTH built with 600 and 0.
 * It also counts a stat, fires class_5712.field_28734 and then defers to the superclass. Any other
 * user gets its stack back untouched. method_7836 hands off to class_5328.method_29282, and
 * method_7881 reports a fixed 32 for every stack.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.item;

import java.util.List;

import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct1Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct2Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct3Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStatusRegistry;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3468;
import net.minecraft.class_5328;
import net.minecraft.class_5712;

import org.jetbrains.annotations.Nullable;

public class HerbalTeaItem extends class_1792 {
    public static final int MAX_SIPS = 1;
    /**
     * method_7881 returns this value for every stack, whatever the stack holds.
     */
    private static final int USE_DURATION = 32;

    public HerbalTeaItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_5328.method_29282(world, user, hand);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        if (user instanceof class_1657 player) {
            // The nail grant, effect and stat run only when world.field_9236 is false. The
            // field_28734 event and the superclass call run either way.
            if (!world.field_9236) {
                addTuskNails(player, 3);
                user.method_6092(new class_1293(TuskStatusRegistry.KERATIN_GROWTH.get(), 600, 0));
                player.method_7259(class_3468.field_15372.method_14956(this));
            }
            user.method_32876(class_5712.field_28734);
            // Player users get the superclass result. A non-player user falls through to return
            // the same stack with nothing applied.
            return super.method_7861(stack, world, user);
        }

        return stack;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8946;
    }

    @Override
    public int method_7881(class_1799 stack) {
        return USE_DURATION;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 flag) {
        // The line is the same for every stack and ignores world, so a null world is fine here.
        tooltip.add(class_2561.method_43471("jcraft.herbal_tea.tooltip").method_27692(class_124.field_1078));
    }

    /**
     * A player with no stand, or with a stand that is not one of these Tusk acts, is left
     * unchanged.
     */
    private static void addTuskNails(class_1657 player, int amount) {
        var stand = JUtils.getStand(player);
        // The checks exclude each other, so at most one act gets nails. Acts 1 to 3 use addNails,
        // while act 4 uses replenishNails.
        if (stand instanceof TuskAct1Entity act1) {
            act1.addNails(amount);
        } else if (stand instanceof TuskAct2Entity act2) {
            act2.addNails(amount);
        } else if (stand instanceof TuskAct3Entity act3) {
            act3.addNails(amount);
        } else if (stand instanceof TuskAct4Entity act4) {
            act4.replenishNails(amount);
        }
    }
}
