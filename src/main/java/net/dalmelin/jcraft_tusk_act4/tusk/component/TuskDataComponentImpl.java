/*
 * Holds one player's Tusk state and keeps every value in range. Nails stay between zero and the
 * configured maximum, debt stays below one, and the highest act stays between 1 and 4. Skins and
 * first-summon flags sit in four-slot arrays indexed by act minus one. Each setter clamps and
 * stores its value, then pushes the whole component to clients through TuskComponents.TUSK.
 * startNewRoll resets every field with one sync, and readFromNbt and writeToNbt save and load the
 * same fields under fixed keys.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.component;

import java.util.Arrays;

import net.dalmelin.jcraft_tusk_act4.TuskAct4AddonConfig;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_3532;

public class TuskDataComponentImpl implements TuskDataComponent {
    private final class_1657 player;
    /**
     * Starts full; startNewRoll and a save with no Nails entry restore the same maximum.
     */
    private float nails = maxNails();
    private float nailResourceDebt = 0;
    private int highestAct = 1;
    /**
     * Slot i belongs to act i + 1.
     */
    private final int[] actSkins = {0, 0, 0, 0};
    private final boolean[] firstSummonsPlayed = {false, false, false, false};

    public TuskDataComponentImpl(class_1657 player) {
        this.player = player;
    }

    @Override
    public float getNails() {
        return nails;
    }

    @Override
    public void setNails(float nails) {
        // With a maximum of 20, setNails(25) stores 20 and setNails(-3) stores 0.
        this.nails = class_3532.method_15363(nails, 0, maxNails());
        TuskComponents.TUSK.sync(player);
    }

    @Override
    public float getNailResourceDebt() {
        return nailResourceDebt;
    }

    @Override
    public void setNailResourceDebt(float debt) {
        // Debt stays between 0 and 0.999, so it never reaches a whole nail.
        nailResourceDebt = class_3532.method_15363(debt, 0, 0.999F);
        TuskComponents.TUSK.sync(player);
    }

    @Override
    public int getHighestAct() {
        return highestAct;
    }

    @Override
    public void setHighestAct(int act) {
        highestAct = class_3532.method_15340(act, 1, 4);
        TuskComponents.TUSK.sync(player);
    }

    @Override
    public int getActSkin(int act) {
        // Clamping before subtracting one keeps the index between 0 and 3: act 0 reads slot 0 and
        // act 9 reads slot 3.
        return actSkins[class_3532.method_15340(act, 1, 4) - 1];
    }

    @Override
    public void setActSkin(int act, int skinId) {
        // A negative skin id is stored as 0.
        actSkins[class_3532.method_15340(act, 1, 4) - 1] = Math.max(0, skinId);
        TuskComponents.TUSK.sync(player);
    }

    @Override
    public boolean hasPlayedFirstSummon(int act) {
        return firstSummonsPlayed[class_3532.method_15340(act, 1, 4) - 1];
    }

    @Override
    public void setPlayedFirstSummon(int act, boolean played) {
        firstSummonsPlayed[class_3532.method_15340(act, 1, 4) - 1] = played;
        TuskComponents.TUSK.sync(player);
    }

    @Override
    public void startNewRoll() {
        // Sets the fields directly instead of through the setters, so only the single sync below
        // is sent.
        nails = maxNails();
        nailResourceDebt = 0;
        highestAct = 1;
        Arrays.fill(actSkins, 0);
        Arrays.fill(firstSummonsPlayed, false);
        TuskComponents.TUSK.sync(player);
    }

    @Override
    public void readFromNbt(class_2487 tag) {
        nails = class_3532.method_15363(tag.method_10583("Nails"), 0, maxNails());
        // A missing float reads as 0, so without this check a save with no Nails entry would load
        // with no nails instead of full.
        if (!tag.method_10545("Nails")) {
            nails = maxNails();
        }
        nailResourceDebt = class_3532.method_15363(tag.method_10583("NailResourceDebt"), 0, 0.999f);
        // A missing entry reads as 0 and clamps to act 1.
        highestAct = class_3532.method_15340(tag.method_10550("HighestAct"), 1, 4);

        if (tag.method_10545("ActSkins")) {
            int[] savedSkins = tag.method_10561("ActSkins");
            // Extra saved entries are ignored, and slots past the end of a shorter saved array
            // keep their current values.
            for (int i = 0; i < Math.min(savedSkins.length, actSkins.length); i++) {
                actSkins[i] = Math.max(0, savedSkins[i]);
            }
        }
        if (tag.method_10545("FirstSummonsPlayed")) {
            int[] savedFirstSummons = tag.method_10561("FirstSummonsPlayed");
            for (int i = 0; i < Math.min(savedFirstSummons.length, firstSummonsPlayed.length); i++) {
                // Any nonzero saved value counts as played.
                firstSummonsPlayed[i] = savedFirstSummons[i] != 0;
            }
        }
    }

    @Override
    public void writeToNbt(class_2487 tag) {
        tag.method_10548("Nails", nails);
        tag.method_10548("NailResourceDebt", nailResourceDebt);
        tag.method_10569("HighestAct", highestAct);
        tag.method_10539("ActSkins", actSkins);

        // Flags are written as 1 or 0 ints, the form readFromNbt decodes.
        int[] firstSummons = new int[firstSummonsPlayed.length];
        for (int i = 0; i < firstSummonsPlayed.length; i++) {
            firstSummons[i] = firstSummonsPlayed[i] ? 1 : 0;
        }
        tag.method_10539("FirstSummonsPlayed", firstSummons);
    }

    /**
     * Read from the config on each call, so every clamp uses the current value.
     */
    private static float maxNails() {
        return TuskAct4AddonConfig.getMaxNails();
    }
}
