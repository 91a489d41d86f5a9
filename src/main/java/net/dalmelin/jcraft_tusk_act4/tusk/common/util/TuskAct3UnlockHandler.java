/*
 * Runs the Act 3 unlock prompt and registers operator commands for Tusk unlocks. While an Act 2
 * stand ticks, tickAct2 rolls the configured chance once every 20 stand ticks if its player was
 * recently attacked, and opens a prompt that is resent every 100 player ticks. tryConsumeSpecial3
 * uses the open prompt to unlock Act 3, swap and summon the stand, and start its SPECIAL3 move at
 * once. The /jca command tree can force the prompt for Act 3 or unlock Act 2 or Act 4 directly.
 * Prompt state is kept in two static collections keyed by player UUID, and clearPrompt removes
 * both entries together.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.util;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.architectury.event.events.common.CommandRegistrationEvent;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.dalmelin.jcraft.JCraft;
import net.dalmelin.jcraft.api.attack.enums.MoveClass;
import net.dalmelin.jcraft.api.component.living.CommonStandComponent;
import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.dalmelin.jcraft_tusk_act4.TuskAct4AddonConfig;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct2Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct3Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.network.TuskAct3UnlockNetworking;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskDataComponent;
import net.dalmelin.jcraft_tusk_act4.tusk.registry.TuskStandTypeRegistry;
import net.minecraft.class_1309;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

import org.jetbrains.annotations.Nullable;

public final class TuskAct3UnlockHandler {
    /**
     * Same timings as the Act 2 prompt: a resend gap of 100 ticks against a 5 + 85 + 20 = 110-tick
     * title.
     */
    private static final int PROMPT_RESEND_TICKS = 100;
    private static final int PROMPT_FADE_IN_TICKS = 5;
    private static final int PROMPT_STAY_TICKS = 85;
    private static final int PROMPT_FADE_OUT_TICKS = 20;
    /**
     * Players with an open Act 3 prompt; only clearPrompt removes entries.
     */
    private static final Set<UUID> promptedPlayers = new HashSet<>();
    private static final Map<UUID, Integer> nextPromptTicks = new HashMap<>();
    /**
     * Guards register so a second call does not add a second command listener.
     */
    private static boolean registered;

    private TuskAct3UnlockHandler() {
    }

    public static void register() {
        if (registered) return;
        registered = true;

        CommandRegistrationEvent.EVENT.register((dispatcher, registry, selection) -> registerCommand(dispatcher));
    }

    /**
     * Builds /jca with three subcommands, each gated by the source's method_9259(2) check, and
     * each taking a "target" argument read back as a collection of players. ta3unlock only opens
     * the prompt, while ta2unlock and ta4unlock unlock directly.
     */
    private static void registerCommand(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
            class_2170.method_9247("jca")
                .then(class_2170.method_9247("ta2unlock")
                    .requires(source -> source.method_9259(2))
                    .then(
                        class_2170.method_9244("target", class_2186.method_9308())
                            .executes(ctx -> executeUnlockActCommand(ctx, 2))
                    )
                )
                .then(class_2170.method_9247("ta3unlock")
                    .requires(source -> source.method_9259(2))
                    .then(
                        class_2170.method_9244("target", class_2186.method_9308())
                            .executes(ctx -> executePromptCommand(ctx))
                    )
                )
                .then(class_2170.method_9247("ta4unlock")
                    .requires(source -> source.method_9259(2))
                    .then(
                        class_2170.method_9244("target", class_2186.method_9308())
                            .executes(ctx -> executeUnlockActCommand(ctx, 4))
                    )
                )
        );
    }

    /**
     * Forced prompts are sent even to players who already have one open, but only eligible players
     * count. The count is both the feedback and the command result.
     */
    private static int executePromptCommand(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        Collection<class_3222> targets = class_2186.method_9312(ctx, "target");
        int prompted = 0;

        for (class_3222 target : targets) {
            if (canStartPrompt(target)) {
                showPrompt(target, true);
                prompted++;
            }
        }

        // The loop variable is copied into an effectively final local because the feedback lambda
        // must capture it.
        int finalPrompted = prompted;
        ctx.getSource().method_9226(() -> class_2561.method_43470("Started Tusk Act 3 unlock prompt for " + finalPrompted + " player(s)."), true);
        return finalPrompted;
    }

    /**
     * Unlocks the act for every target with Tusk data, whatever their highest act. It does not
     * touch the current stand or open prompts, and players without data are skipped and not
     * counted.
     */
    private static int executeUnlockActCommand(CommandContext<class_2168> ctx, int act) throws CommandSyntaxException {
        Collection<class_3222> targets = class_2186.method_9312(ctx, "target");
        int unlocked = 0;

        for (class_3222 target : targets) {
            TuskDataComponent tuskData = TuskComponents.TUSK.get(target);
            if (tuskData == null) continue;

            TuskActUnlockSync.unlockAct(target, tuskData, act);
            unlocked++;
        }

        int finalUnlocked = unlocked;
        ctx.getSource().method_9226(() -> class_2561.method_43470("Unlocked Tusk Act " + act + " for " + finalUnlocked + " player(s)."), true);
        return finalUnlocked;
    }

    public static void tickAct2(TuskAct2Entity tuskAct2, class_1309 user) {
        if (!(user instanceof class_3222 player)) return;
        // Eligibility comes first, so reaching Act 3 by any route closes the prompt on the next
        // tick.
        if (!canStartPrompt(player)) {
            clearPrompt(player);
            return;
        }

        // An open prompt blocks new rolls, leaving only timed resends.
        if (isPromptActive(player)) {
            resendPromptIfNeeded(player);
            return;
        }

        // Uses the stand's own tick counter: stand tick 40 may roll, and 41 may not. The roll also
        // needs JCraft to report the player as recently attacked.
        if (tuskAct2.field_6012 % 20 != 0 || !JCraft.wasRecentlyAttacked(player.method_6066())) return;

        // The percentage is limited to 0–100 and scaled; for example, 10 gives 0.1, so roughly one
        // roll in ten succeeds, and 0 never does.
        float chance = class_3532.method_15363(TuskAct4AddonConfig.getTa3UnlockChance(), 0.0f, 100.0f) * 0.01f;
        if (chance <= 0.0f || player.method_6051().method_43057() >= chance) return;

        showPrompt(player, true);
    }

    /**
     * Returns false only when the user is not a class_3222 or has no open prompt, and true on
     * every other path.
     */
    public static boolean tryConsumeSpecial3(TuskAct2Entity tuskAct2) {
        if (!(tuskAct2.getUser() instanceof class_3222 player) || !isPromptActive(player)) return false;
        if (!canStartPrompt(player)) {
            clearPrompt(player);
            return true;
        }
        // If the stand cannot attack yet, the prompt stays open and is resent on schedule.
        if (!tuskAct2.canAttack()) {
            resendPromptIfNeeded(player);
            return true;
        }

        TuskDataComponent tuskData = TuskComponents.TUSK.get(player);
        CommonStandComponent standData = JComponentPlatformUtils.getStandComponent(player);
        StandType targetStand = TuskStandTypeRegistry.TUSK_ACT_3.get();

        // With no registered Act 3 type, nothing changes and the prompt stays open.
        if (targetStand == null) return true;

        if (tuskData != null) {
            // Act 2's skin is saved before the swap so skinForAct can pick the Act 3 skin.
            TuskActUnlockSync.recordEquippedSkin(tuskData, 2, standData.getSkin());
            TuskActUnlockSync.unlockAct(player, tuskData, 3);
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
        // The type is set between removing the old stand and summoning, so JCraft.summon creates
        // the Act 3 stand.
        standData.setTypeAndSkin(targetStand, TuskActUnlockSync.skinForAct(tuskData, 3, standData.getSkin()), false);
        JUtils.maySendStandAboutInfo(player);

        StandEntity<?, ?> stand = JCraft.summon(player.method_37908(), player);
        TuskFirstSummonSounds.playIfFirst(player, stand, 3);
        // The new Act 3 stand starts SPECIAL3 right away, so the same input that unlocked it also
        // runs the move.
        TuskAct3Entity tuskAct3 = getTuskAct3(stand, player);
        if (tuskAct3 != null) {
            tuskAct3.initMove(MoveClass.SPECIAL3);
        }

        return true;
    }

    /**
     * Prefers the entity returned by summon, then the component's current stand, and returns null
     * if neither is a TuskAct3Entity.
     */
    @Nullable
    private static TuskAct3Entity getTuskAct3(@Nullable StandEntity<?, ?> summoned, class_3222 player) {
        if (summoned instanceof TuskAct3Entity tuskAct3) {
            return tuskAct3;
        }

        CommonStandComponent standData = JComponentPlatformUtils.getStandComponent(player);
        StandEntity<?, ?> current = standData.getStand();
        if (current instanceof TuskAct3Entity currentTuskAct3) {
            return currentTuskAct3;
        }
        return null;
    }

    /**
     * Below 3, so a player with Act 3 or higher never gets or keeps this prompt.
     */
    private static boolean canStartPrompt(class_3222 player) {
        TuskDataComponent tuskData = TuskComponents.TUSK.get(player);
        return tuskData != null && tuskData.getHighestAct() < 3;
    }

    private static boolean isPromptActive(class_3222 player) {
        return promptedPlayers.contains(player.method_5667());
    }

    /**
     * Marks the player as prompted; force skips the timing check, and a sent title pushes the due
     * tick 100 ticks ahead.
     */
    private static void showPrompt(class_3222 player, boolean force) {
        promptedPlayers.add(player.method_5667());

        // A new player entity (after death or rejoining) counts field_6012 from 0 again, so a stored
        // tick more than one resend away is from the old entity and is due too.
        int nextTick = nextPromptTicks.getOrDefault(player.method_5667(), 0);
        // Example: at player tick 50 with 150 stored, 150 − 50 = 100 is not above 100, so it waits
        // until tick 150.
        if (force || player.field_6012 >= nextTick || nextTick - player.field_6012 > PROMPT_RESEND_TICKS) {
            sendPromptTitle(player);
            nextPromptTicks.put(player.method_5667(), player.field_6012 + PROMPT_RESEND_TICKS);
        }
    }

    private static void resendPromptIfNeeded(class_3222 player) {
        showPrompt(player, false);
    }

    /**
     * The client is told to clear only when something was actually removed, so calling this every
     * tick for an ineligible player sends nothing more.
     */
    private static void clearPrompt(class_3222 player) {
        boolean wasPrompted = promptedPlayers.remove(player.method_5667());
        boolean hadResend = nextPromptTicks.remove(player.method_5667()) != null;
        if (wasPrompted || hadResend) {
            TuskAct3UnlockNetworking.clearPrompt(player);
        }
    }

    /**
     * Sends only the three timings; unlike the Act 2 prompt, no text lines are passed.
     */
    private static void sendPromptTitle(class_3222 player) {
        TuskAct3UnlockNetworking.showPrompt(
            player,
            PROMPT_FADE_IN_TICKS,
            PROMPT_STAY_TICKS,
            PROMPT_FADE_OUT_TICKS
        );
    }
}
