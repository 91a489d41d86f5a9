/*
 * Runs a chance-based prompt that lets a player still below Tusk Act 2 upgrade from Act 1.
 * rollFromLongRangeNail rolls the configured chance and, on a hit, opens a prompt that is resent
 * as a title every 100 ticks while it stays open. tryConsumeUtility then uses that prompt to
 * unlock Act 2, swap the stand type and summon the new stand. Both entry points share two static
 * maps keyed by player UUID. Both also close the prompt as soon as the player reaches Act 2 or
 * above.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.dalmelin.jcraft.JCraft;
import net.dalmelin.jcraft.api.component.living.CommonStandComponent;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.dalmelin.jcraft_tusk_act4.TuskAct4AddonConfig;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct1Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.network.TuskAct3UnlockNetworking;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskDataComponent;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

public final class TuskAct2UnlockHandler {
    /**
     * Gap in player ticks between repeat titles; the three title timings below add up to 5 + 85 +
     * 20 = 110 ticks, more than this gap.
     */
    private static final int PROMPT_RESEND_TICKS = 100;
    private static final int PROMPT_FADE_IN_TICKS = 5;
    private static final int PROMPT_STAY_TICKS = 85;
    private static final int PROMPT_FADE_OUT_TICKS = 20;
    /**
     * Players with an open prompt; entries are removed only by clearPrompt, so a prompt stays open
     * until it is consumed or the player becomes ineligible.
     */
    private static final Set<UUID> promptedPlayers = new HashSet<>();
    /**
     * Player tick at which the next repeat title is due, as set by showPrompt.
     */
    private static final Map<UUID, Integer> nextPromptTicks = new HashMap<>();

    private TuskAct2UnlockHandler() {
    }

    public static void rollFromLongRangeNail(class_3222 player) {
        // Eligibility is checked before anything else, so a player who already has Act 2 has any
        // open prompt closed, not rerolled.
        if (!canStartPrompt(player)) {
            clearPrompt(player);
            return;
        }

        // While a prompt is open, the player gets no new roll, only timed resends.
        if (isPromptActive(player)) {
            resendPromptIfNeeded(player);
            return;
        }

        // The config value is a percentage limited to 0–100 and scaled to a fraction; for example,
        // 25 becomes 0.25, so a roll of 0.2 opens the prompt and 0.3 does not.
        float chance = class_3532.method_15363(TuskAct4AddonConfig.getTa2UnlockChance(), 0.0f, 100.0f) * 0.01f;
        if (chance <= 0.0f || player.method_6051().method_43057() >= chance) return;

        showPrompt(player, true);
    }

    /**
     * Returns false only when the user is not a class_3222 or has no open prompt; every other path
     * returns true, even when nothing changes, so the press counts as taken by the prompt.
     */
    public static boolean tryConsumeUtility(TuskAct1Entity tuskAct1) {
        if (!(tuskAct1.getUser() instanceof class_3222 player) || !isPromptActive(player)) return false;
        if (!canStartPrompt(player)) {
            clearPrompt(player);
            return true;
        }
        // If the stand cannot attack yet, the prompt stays open and is only resent on schedule.
        if (!tuskAct1.canAttack()) {
            resendPromptIfNeeded(player);
            return true;
        }

        TuskDataComponent tuskData = TuskComponents.TUSK.get(player);
        CommonStandComponent standData = JComponentPlatformUtils.getStandComponent(player);
        StandType targetStand = TuskStandTypeRegistry.TUSK_ACT_2.get();
        // With no registered Act 2 type, the prompt stays open and nothing changes.
        if (targetStand == null) return true;

        if (tuskData != null) {
            // Act 1's current skin is stored before the switch so skinForAct can choose the Act 2
            // skin from the saved data.
            TuskActUnlockSync.recordEquippedSkin(tuskData, 1, standData.getSkin());
            TuskActUnlockSync.unlockAct(player, tuskData, 2);
            // Nails are raised to at least 1 and never lowered.
            if (tuskData.getNails() < 1.0f) {
                tuskData.setNails(1.0f);
            }
        }

        clearPrompt(player);

        StandEntity<?, ?> oldStand = standData.getStand();
        if (oldStand != null) {
            oldStand.desummon();
            oldStand.method_31472();
        }
        // The type is set after the old stand is gone and before JCraft.summon, so the summon uses
        // the Act 2 type.
        standData.setTypeAndSkin(targetStand, TuskActUnlockSync.skinForAct(tuskData, 2, standData.getSkin()), false);
        JUtils.maySendStandAboutInfo(player);

        StandEntity<?, ?> stand = JCraft.summon(player.method_37908(), player);
        TuskFirstSummonSounds.playIfFirst(player, stand, 2);
        return true;
    }

    /**
     * False also when the player has no Tusk data at all.
     */
    private static boolean canStartPrompt(class_3222 player) {
        TuskDataComponent tuskData = TuskComponents.TUSK.get(player);
        return tuskData != null && tuskData.getHighestAct() < 2;
    }

    private static boolean isPromptActive(class_3222 player) {
        return promptedPlayers.contains(player.method_5667());
    }

    /**
     * The player is marked as prompted on every call; force skips the timing check, and any sent
     * title moves the due tick 100 ticks ahead.
     */
    private static void showPrompt(class_3222 player, boolean force) {
        promptedPlayers.add(player.method_5667());

        // A new player entity (after death or rejoining) counts field_6012 from 0 again, so a stored
        // tick more than one resend away is from the old entity and is due too.
        int nextTick = nextPromptTicks.getOrDefault(player.method_5667(), 0);
        // Example: at tick 30 with 130 stored, neither test passes (130 − 30 = 100 is not above
        // 100), so nothing is sent; at tick 130 it is sent and 230 is stored.
        if (force || player.field_6012 >= nextTick || nextTick - player.field_6012 > PROMPT_RESEND_TICKS) {
            sendPromptTitle(player);
            nextPromptTicks.put(player.method_5667(), player.field_6012 + PROMPT_RESEND_TICKS);
        }
    }

    private static void resendPromptIfNeeded(class_3222 player) {
        showPrompt(player, false);
    }

    /**
     * The client is told to clear only if something was removed, so repeated calls for an
     * ineligible player send nothing further.
     */
    private static void clearPrompt(class_3222 player) {
        boolean wasPrompted = promptedPlayers.remove(player.method_5667());
        boolean hadResend = nextPromptTicks.remove(player.method_5667()) != null;
        if (wasPrompted || hadResend) {
            TuskAct3UnlockNetworking.clearPrompt(player);
        }
    }

    /**
     * Sends the title with the fade-in, stay and fade-out timings and its three text lines.
     */
    private static void sendPromptTitle(class_3222 player) {
        TuskAct3UnlockNetworking.showPrompt(
            player,
            PROMPT_FADE_IN_TICKS,
            PROMPT_STAY_TICKS,
            PROMPT_FADE_OUT_TICKS,
            class_2561.method_43470("The Golden Rectangle..."),
            class_2561.method_43470("It exists within nature itself"),
            class_2561.method_43470("Press Utility")
        );
    }
}
