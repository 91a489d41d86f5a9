/*
 * Takes over stand disc use when the disc holds a Tusk act: the server swaps the player's stand
 * with the disc's, stores the outgoing stand, skin and Tusk roll on the disc, applies the incoming
 * roll and summons the new stand. For a non-Tusk disc JCraft's use runs instead; the head hook
 * parks the player's current Tusk roll in PENDING_OUTGOING_TUSK_ROLLS, and the return hook takes
 * it and writes it onto the disc. That map, keyed by player UUID, is the state shared between the
 * hooks.
 */
package net.dalmelin.jcraft_tusk_act4.mixin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.dalmelin.jcraft.JCraft;
import net.dalmelin.jcraft.api.component.living.CommonStandComponent;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.common.item.StandDiscItem;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.dalmelin.jcraft_tusk_act4.tusk.common.util.TuskActUnlockSync;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskDataComponent;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Handles stand disc use for Tusk stands so their skin and roll data are stored on the disc.
 * Other stands keep JCraft's own use path; an outgoing Tusk roll is written to the disc afterwards.
 */
@Mixin(value = StandDiscItem.class, remap = false, priority = 900)
public abstract class TuskAct4StandDiscUseMixin {
    /**
     * Holds one pending roll per player between the head and return hooks of a single non-Tusk
     * use; the return hook removes the entry before checking the disc.
     */
    private static final Map<UUID, class_2487> PENDING_OUTGOING_TUSK_ROLLS = new HashMap<>();

    @Inject(
            at = @At("HEAD"),
            method = "use",
            cancellable = true,
            require = 0
    )
    private void jcraft_tusk_act4$useTuskStandDisc(class_1937 world, class_1657 user, class_1268 hand,
                                                   CallbackInfoReturnable<class_1271<class_1799>> cir) {
        class_1799 stack = user.method_5998(hand);
        StandType incomingStand = StandDiscItem.getStandType(stack);
        int incomingAct = TuskActUnlockSync.tuskAct(incomingStand);
        CommonStandComponent standData = JComponentPlatformUtils.getStandComponent(user);
        StandType previousStand = standData.getType();
        int previousSkin = standData.getSkin();
        // Act 0 means the disc does not hold a Tusk stand: the outgoing roll is remembered and the
        // method returns without cancelling, so JCraft's use runs.
        if (incomingAct == 0) {
            rememberOutgoingRollForVanillaSwap(world, user, previousStand, previousSkin);
            return;
        }

        // The client reports success without changing anything; the swap itself happens only on
        // the server.
        if (world.field_9236) {
            cir.setReturnValue(class_1271.method_22427(stack));
            return;
        }

        if (!(user instanceof class_3222)) {
            cir.setReturnValue(class_1271.method_22431(stack));
            return;
        }

        if (JCraft.wasRecentlyAttacked(user.method_6066())) {
            user.method_7353(class_2561.method_43471("jcraft.disc.combat"), true);
            cir.setReturnValue(class_1271.method_22431(stack));
            return;
        }

        if (JCraft.getExclusiveStandsData().isStandUsed(incomingStand)) {
            user.method_7353(class_2561.method_43471("jcraft.disc.stand_in_use"), true);
            cir.setReturnValue(class_1271.method_22431(stack));
            return;
        }

        int incomingSkin = StandDiscItem.getSkin(stack);
        class_2487 incomingRoll = TuskActUnlockSync.getRollTag(stack);
        // A disc holding the same stand and skin is refused only when it carries no roll, since a
        // roll can still change the player's Tusk data.
        if (incomingStand == previousStand && incomingSkin == previousSkin && incomingRoll == null) {
            user.method_7353(class_2561.method_43471("jcraft.disc.same_stand"), true);
            cir.setReturnValue(class_1271.method_22431(stack));
            return;
        }

        TuskDataComponent tuskData = TuskComponents.TUSK.get(user);
        // The outgoing roll is snapshotted before setTypeAndSkin and applyRoll change the player,
        // so it describes the stand being given up.
        class_2487 outgoingRoll = TuskActUnlockSync.snapshotRollForStand(tuskData, previousStand, previousSkin);

        standData.setTypeAndSkin(incomingStand, incomingSkin, false);
        // The disc is rewritten to hold the previous stand, so using it again swaps back; a null
        // previous stand leaves a disc without StandID or Skin.
        writePreviousStand(stack, previousStand, previousSkin);
        TuskActUnlockSync.setRollTag(stack, outgoingRoll);

        StandEntity<?, ?> stand = standData.getStand();
        // The old stand entity is desummoned, removed directly if it is still present, and
        // unlinked before summon creates the new one.
        if (stand != null) {
            stand.desummon();
            if (!stand.method_31481()) {
                stand.method_31472();
            }
            standData.setStand(null);
        }

        if (tuskData != null) {
            TuskActUnlockSync.applyRoll((class_3222) user, tuskData, incomingRoll, incomingAct, incomingSkin);
        }
        JCraft.summon(world, user);
        // Puts a 20 tick cooldown on this disc item, one second at the normal tick rate.
        user.method_7357().method_7906((class_1792) (Object) this, 20);
        cir.setReturnValue(class_1271.method_22427(stack));
    }

    @Inject(
            at = @At("RETURN"),
            method = "use",
            require = 0
    )
    private void jcraft_tusk_act4$storeOutgoingTuskRollAfterVanillaUse(class_1937 world, class_1657 user, class_1268 hand,
                                                                       CallbackInfoReturnable<class_1271<class_1799>> cir) {
        // Only the server parks rolls, so the client has nothing to take.
        if (world.field_9236) {
            return;
        }

        class_2487 outgoingRoll = PENDING_OUTGOING_TUSK_ROLLS.remove(user.method_5667());
        if (outgoingRoll == null) {
            return;
        }

        class_1799 stack = user.method_5998(hand);
        // After JCraft's use, the hand stack is checked again. The roll is written only if the
        // disc now holds a Tusk act; otherwise the already removed roll is dropped.
        if (TuskActUnlockSync.tuskAct(StandDiscItem.getStandType(stack)) == 0) {
            return;
        }

        TuskActUnlockSync.setRollTag(stack, outgoingRoll);
    }

    private static void writePreviousStand(class_1799 stack, StandType previousStand, int previousSkin) {
        class_2487 tag = stack.method_7948();
        if (previousStand == null) {
            tag.method_10551("StandID");
            tag.method_10551("Skin");
            return;
        }

        tag.method_10582("StandID", previousStand.getId().toString());
        tag.method_10569("Skin", previousSkin);
    }

    private static void rememberOutgoingRollForVanillaSwap(class_1937 world, class_1657 user, StandType previousStand, int previousSkin) {
        if (world.field_9236 || !(user instanceof class_3222)) {
            return;
        }

        TuskDataComponent tuskData = TuskComponents.TUSK.get(user);
        class_2487 outgoingRoll = TuskActUnlockSync.snapshotRollForStand(tuskData, previousStand, previousSkin);
        // A player with no Tusk roll to carry clears any leftover entry, so the return hook cannot
        // write a stale roll.
        if (outgoingRoll == null) {
            PENDING_OUTGOING_TUSK_ROLLS.remove(user.method_5667());
            return;
        }

        PENDING_OUTGOING_TUSK_ROLLS.put(user.method_5667(), outgoingRoll);
    }
}
