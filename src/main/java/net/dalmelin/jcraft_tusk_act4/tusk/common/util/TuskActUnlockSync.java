/*
 * Tracks which Tusk acts a player has unlocked and which skin each act wears, and moves that state
 * to and from a compound tag on an item stack. Live play goes through syncFromEquippedAct, which
 * records the skin and then unlocks the act. snapshotRollForStand packs the component into a tag
 * with writeRoll, and applyRoll writes such a tag back, or resets through applyNewRoll when there
 * is none. Skins 0 to SHARED_SKIN_MAX count as shared and spread across acts 1 to 3, while any
 * other skin stays on the single act it was worn with.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.util;

import net.dalmelin.jcraft.api.component.living.CommonStandComponent;
import net.dalmelin.jcraft.api.stand.StandType;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft.platform.JComponentPlatformUtils;
import net.dalmelin.jcraft_tusk_act4.TuskAct4AddonConfig;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskComponents;
import net.dalmelin.jcraft_tusk_act4.tusk.component.TuskDataComponent;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

import org.jetbrains.annotations.Nullable;

public final class TuskActUnlockSync {
    public static final String ROLL_TAG = "JCraftTuskRoll";
    private static final int SHARED_SKIN_MAX = 3;

    private TuskActUnlockSync() {
    }

    /**
     * Works only for a class_3222 with a Tusk component. The skin is recorded before the unlock,
     * so recordEquippedSkin still sees the old highest act, which is safe because it takes the max
     * with the equipped act anyway.
     */
    public static void syncFromEquippedAct(class_1309 user, int act) {
        if (!(user instanceof class_3222 player)) {
            return;
        }

        TuskDataComponent tuskData = TuskComponents.TUSK.get(player);
        if (tuskData == null) {
            return;
        }

        CommonStandComponent standData = JComponentPlatformUtils.getStandComponent(player);
        int skin = standData.getSkin();

        recordEquippedSkin(tuskData, act, skin);
        unlockAct(player, tuskData, act);
    }

    /**
     * Returns true only when getHighestAct grew across the call. The act 4 animation plays just
     * once, on the step from below 4 to 4, so re-equipping act 4 does not replay it.
     */
    public static boolean unlockAct(class_3222 player, TuskDataComponent tuskData, int act) {
        int clampedAct = class_3532.method_15340(act, 1, 4);
        int previousHighest = tuskData.getHighestAct();
        tuskData.unlockAct(clampedAct);

        if (previousHighest < 4 && clampedAct >= 4) {
            JUtils.playAnim(player, "tsk.ta4");
        }

        return tuskData.getHighestAct() > previousHighest;
    }

    /**
     * A non-shared skin such as 7 is stored only on its own act. For a shared skin 2 worn on act
     * 2, with highest act 4 and act 4 holding skin 1, acts 1 to 3 and act 4 all become 2. If act 4
     * held 5 instead, act 4 would keep 5.
     */
    public static void recordEquippedSkin(TuskDataComponent tuskData, int act, int skin) {
        int clampedAct = class_3532.method_15340(act, 1, 4);

        if (!isSharedSkin(skin)) {
            tuskData.setActSkin(clampedAct, skin);
            return;
        }

        // Shared skins propagate to every unlocked act up to act 3
        int highestAct = Math.max(clampedAct, tuskData.getHighestAct());
        for (int sharedAct = 1; sharedAct <= Math.min(SHARED_SKIN_MAX, highestAct); sharedAct++) {
            tuskData.setActSkin(sharedAct, skin);
        }

        // Act 4 takes the shared skin when it is the equipped act, or when it is unlocked and
        // already wears a shared skin, so a custom act 4 skin is never overwritten.
        boolean shareWithAct4 = clampedAct == 4 || (highestAct >= 4 && isSharedSkin(tuskData.getActSkin(4)));
        if (shareWithAct4) {
            tuskData.setActSkin(4, skin);
        }
    }

    /**
     * Act 4 returns its stored skin, floored at 0. Acts 1 to 3 return their stored skin only if it
     * is shared. Otherwise the result is fallbackSkin when that is shared and 0 when it is not, so
     * act 2 storing 6 with fallback 1 yields 1, and with fallback 5 yields 0.
     */
    public static int skinForAct(@Nullable TuskDataComponent tuskData, int act, int fallbackSkin) {
        if (tuskData == null) {
            return isSharedSkin(fallbackSkin) ? fallbackSkin : 0;
        }

        int clampedAct = class_3532.method_15340(act, 1, 4);
        int skin = tuskData.getActSkin(clampedAct);
        if (clampedAct >= 4 || isSharedSkin(skin)) {
            return Math.max(0, skin);
        }

        return isSharedSkin(fallbackSkin) ? fallbackSkin : 0;
    }

    public static boolean isSharedSkin(int skin) {
        return skin >= 0 && skin <= SHARED_SKIN_MAX;
    }

    /**
     * Returns 0 for null, for any namespace other than jcraft_ta4, and for unknown paths. Callers
     * use 0 to mean "not a Tusk stand".
     */
    public static int tuskAct(@Nullable StandType type) {
        if (type == null) {
            return 0;
        }

        class_2960 id = type.getId();
        if (!"jcraft_ta4".equals(id.method_12836())) {
            return 0;
        }

        return switch (id.method_12832()) {
            case "tusk_act_1" -> 1;
            case "tusk_act_2" -> 2;
            case "tusk_act_3" -> 3;
            case "tusk_act_4" -> 4;
            default -> 0;
        };
    }

    @Nullable
    public static class_2487 getRollTag(class_1799 stack) {
        class_2487 tag = stack.method_7969();
        if (tag != null && tag.method_10573(ROLL_TAG, 10)) {
            return tag.method_10562(ROLL_TAG).method_10553();
        }
        return null;
    }

    /**
     * Passing null removes the entry rather than writing an empty one.
     */
    public static void setRollTag(class_1799 stack, @Nullable class_2487 rollTag) {
        class_2487 tag = stack.method_7948();
        if (rollTag == null) {
            tag.method_10551(ROLL_TAG);
            return;
        }

        tag.method_10566(ROLL_TAG, rollTag.method_10553());
    }

    @Nullable
    public static class_2487 snapshotRollForStand(@Nullable TuskDataComponent tuskData, @Nullable StandType standType, int skin) {
        int act = tuskAct(standType);
        if (act == 0 || tuskData == null) {
            return null;
        }

        tuskData.unlockAct(act);
        recordEquippedSkin(tuskData, act, skin);
        return writeRoll(tuskData);
    }

    /**
     * The saved highest act is clamped and raised to at least the equipped act. For example, saved
     * 2 with standAct 3 gives 3. Skin and first-summon arrays shorter than 4 fill the missing acts
     * with 0 and false. The equipped skin is recorded last so it overrides the saved skins.
     */
    public static void applyRoll(class_3222 player, TuskDataComponent tuskData, @Nullable class_2487 rollTag, int standAct, int standSkin) {
        if (rollTag == null) {
            applyNewRoll(tuskData, standAct, standSkin);
            return;
        }

        // Nails falls back to the configured maximum when the tag lacks a Nails entry.
        tuskData.setNails(rollTag.method_10573("Nails", 5) ? rollTag.method_10583("Nails") : TuskAct4AddonConfig.getMaxNails());
        tuskData.setNailResourceDebt(rollTag.method_10583("NailResourceDebt"));
        tuskData.setHighestAct(Math.max(class_3532.method_15340(standAct, 1, 4), class_3532.method_15340(rollTag.method_10550("HighestAct"), 1, 4)));

        int[] savedSkins = rollTag.method_10561("ActSkins");
        for (int act = 1; act <= 4; act++) {
            tuskData.setActSkin(act, act <= savedSkins.length ? savedSkins[act - 1] : 0);
        }

        int[] firstSummons = rollTag.method_10561("FirstSummonsPlayed");
        for (int act = 1; act <= 4; act++) {
            tuskData.setPlayedFirstSummon(act, act <= firstSummons.length && firstSummons[act - 1] != 0);
        }

        recordEquippedSkin(tuskData, standAct, standSkin);
    }

    /**
     * Clears every act before filling it. A shared skin fills acts 1 to the equipped act. A
     * non-shared skin is kept only when act 4 is equipped, so a non-shared skin on acts 1 to 3
     * leaves them at 0.
     */
    private static void applyNewRoll(TuskDataComponent tuskData, int standAct, int standSkin) {
        int clampedAct = class_3532.method_15340(standAct, 1, 4);
        tuskData.setNails(TuskAct4AddonConfig.getMaxNails());
        tuskData.setNailResourceDebt(0.0f);
        tuskData.setHighestAct(clampedAct);

        for (int act = 1; act <= 4; act++) {
            tuskData.setActSkin(act, 0);
            tuskData.setPlayedFirstSummon(act, false);
        }

        if (isSharedSkin(standSkin)) {
            for (int act = 1; act <= clampedAct; act++) {
                tuskData.setActSkin(act, standSkin);
            }
        } else if (clampedAct == 4) {
            tuskData.setActSkin(4, standSkin);
        }
    }

    /**
     * Uses the same keys and layout that applyRoll reads: array index act minus 1, with played
     * flags stored as 1 or 0.
     */
    private static class_2487 writeRoll(TuskDataComponent tuskData) {
        class_2487 tag = new class_2487();
        tag.method_10548("Nails", tuskData.getNails());
        tag.method_10548("NailResourceDebt", tuskData.getNailResourceDebt());
        tag.method_10569("HighestAct", tuskData.getHighestAct());

        int[] skins = new int[4];
        int[] firstSummons = new int[4];
        for (int act = 1; act <= 4; act++) {
            skins[act - 1] = tuskData.getActSkin(act);
            firstSummons[act - 1] = tuskData.hasPlayedFirstSummon(act) ? 1 : 0;
        }
        tag.method_10539("ActSkins", skins);
        tag.method_10539("FirstSummonsPlayed", firstSummons);
        return tag;
    }
}
