/*
 * Defines an item tied at construction to one Tusk act number. A use by a class_3222 outside the
 * client switches that player's stand to the act. It looks up the act's StandType through
 * TuskActCycleMove, records the current skin at index targetAct - 1 and unlocks the act. It then
 * sets the type and skin, sends stand info, summons the stand and plays the first-summon sound
 * only for a new unlock. Client-side calls and other user types return at once with no change.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.item;

import java.util.List;

import net.dalmelin.jcraft.JCraft;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.dalmelin.jcraft_tusk_act4.tusk.common.attack.moves.tusk.TuskActCycleMove;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskActUnlockSync;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskFirstSummonSounds;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskDataComponent;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public class TuskUpgradeItem extends class_1792 {
    /**
     * This is the act number the item switches to. The tooltip key and the skin record both use
     * targetAct - 1, so an item built with 3 reads tusk_upgrade_2 and records the skin at index 2.
     */
    private final int targetAct;

    public TuskUpgradeItem(class_1792.class_1793 properties, int targetAct) {
        super(properties);
        this.targetAct = targetAct;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // When world.field_9236 is true the method returns method_22430 right away, so every
        // change below happens on the other side only.
        if (world.field_9236) {
            return class_1271.method_22430(stack);
        }

        if (user instanceof class_3222 sp) {
            // Upgrades Tusk to the target act on right click
            StandType targetStand = TuskActCycleMove.getActStandType(targetAct);
            // An act with no registered type gets a message formatted with field_1061 and returns
            // method_22431. The stack is not shrunk.
            if (targetStand == null) {
                user.method_7353(class_2561.method_43470("Tusk Act " + targetAct + " is unavailable.").method_27692(class_124.field_1061), true);
                return class_1271.method_22431(stack);
            }

            TuskDataComponent tuskData = TuskComponents.TUSK.get(sp);
            boolean newlyUnlocked = false;
            int currentSkin = JComponentPlatformUtils.getStandComponent(sp).getSkin();
            // Without a TUSK component no skin is recorded and nothing is unlocked. newlyUnlocked
            // stays false, so no sound plays, but the type switch and summon still go ahead.
            if (tuskData != null) {
                TuskActUnlockSync.recordEquippedSkin(tuskData, targetAct - 1, currentSkin);
                newlyUnlocked = TuskActUnlockSync.unlockAct(sp, tuskData, targetAct);
            }

            // Switch the stand type and skin to the target act
            JComponentPlatformUtils.getStandComponent(sp).setTypeAndSkin(
                targetStand,
                TuskActUnlockSync.skinForAct(tuskData, targetAct, currentSkin),
                false);

            // Sync info to the client HUD
            JUtils.maySendStandAboutInfo(sp);
            StandEntity<?, ?> stand = JCraft.summon(world, sp);
            // The sound only plays when unlockAct reports a new unlock, so using a second item for
            // an act already unlocked stays silent.
            if (newlyUnlocked) {
                TuskFirstSummonSounds.playIfFirst(sp, stand, targetAct);
            }

            // Consume the item
            stack.method_7934(1);
            // The shrink above has no method_7337 check, unlike the left-arm handler, so one item
            // is always taken on this path.
            return class_1271.method_22427(stack);
        }
        return class_1271.method_22431(stack);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43471("item.jcraft_ta4.tusk_upgrade_" + (targetAct - 1) + ".tooltip").method_27692(class_124.field_1080));
    }
}
