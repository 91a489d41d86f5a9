/*
 * Runs the left-arm item's use, which needs a second use to confirm when the player already has a
 * stand type other than none. The first such use only warns the player, records them in WARNED and
 * returns early without taking the item. The next use, or any use by a player with no stand, takes
 * one item unless method_7337 is true and puts a 20-tick cooldown on the item. Where
 * world.method_8608() is false, it then removes the old stand, sets the type to Tusk Act 1, starts
 * a new roll, summons the stand and plays the act 1 animation and sound.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.item;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.dalmelin.jcraft.JCraft;
import net.dalmelin.jcraft.api.stand.StandTypeUtil;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskFirstSummonSounds;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskDataComponent;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3468;

public final class SaintsLeftArmUseHandler {
    /**
     * Holds the players already warned about losing their stand. Weak keys let removed player
     * objects be collected. It is synchronized because the client and the integrated server both
     * run use.
     */
    private static final Set<class_1657> WARNED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private SaintsLeftArmUseHandler() {
    }

    public static class_1271<class_1799> use(class_1937 world, class_1657 user, class_1268 hand) {
        var standData = JComponentPlatformUtils.getStandComponent(user);
        var oldStand = standData.getStand();
        class_1799 itemStack = user.method_5998(hand);
        // Read before the stack shrinks: the last item leaves an empty stack behind.
        class_1792 item = itemStack.method_7909();

        if (!StandTypeUtil.isNone(standData.getType()) && !WARNED.contains(user)) {
            if (!world.method_8608()) {
                user.method_43496(class_2561.method_43471("warning.jcraft.stand.change"));
                WARNED.add(user);
            }

            // This returns before any shrink or cooldown, so a warning use costs nothing.
            return class_1271.method_22431(itemStack);
        }

        if (!user.method_7337()) {
            itemStack.method_7934(1);
        }
        // The cooldown is keyed on the item read earlier, which stays valid after the shrink
        // empties the stack.
        user.method_7357().method_7906(item, 20);

        if (!world.method_8608()) {
            WARNED.remove(user);
            // oldStand is null when no stand entity exists. Otherwise it is desummoned and then
            // method_31472 is called on it, before the new type is set.
            if (oldStand != null) {
                oldStand.desummon();
                oldStand.method_31472();
            }

            standData.setType(TuskStandTypeRegistry.TUSK_ACT_1.get());
            TuskDataComponent tuskData = TuskComponents.TUSK.get(user);
            // Without a TUSK component the roll is skipped, but the type change and summon still
            // happen.
            if (tuskData != null) {
                tuskData.startNewRoll();
            }
            var stand = JCraft.summon(world, user);

            if (user instanceof class_3222 player) {
                JUtils.playAnim(player, "tsk.ta1");
                // The act number 1 matches the TUSK_ACT_1 type set above.
                TuskFirstSummonSounds.playIfFirst(player, stand, 1);
            }

            user.method_7259(class_3468.field_15372.method_14956(item));
        }

        return class_1271.method_22428(itemStack);
    }
}
