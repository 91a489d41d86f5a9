/*
 * Draws the player's current nail count and maximum as a line of text, centred horizontally and 87
 * pixels above the bottom of the screen. It checks the player's stand against the Act 4, 1, 2 and
 * 3 entity types and formats the matching counter. Any other stand, or none, draws nothing. For
 * acts 1 to 3 the float counts are formatted so that near-whole values print without decimals.
 */
package net.dalmelin.jcraft_tusk_act4.client;

import java.util.Locale;

import net.dalmelin.jcraft.api.stand.StandEntity;
import net.dalmelin.jcraft_tusk_act4.common.entity.stand.TuskAct4Entity;
import net.dalmelin.jcraft.common.util.JUtils;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct1Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct2Entity;
import net.dalmelin.jcraft_tusk_act4.tusk.common.entity.stand.TuskAct3Entity;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_746;

/**
 * Draws the nail counter of the Tusk stands above the stand gauge.
 */
public final class TuskAct4NailHudOverlay {
    private static final int STAND_GAUGE_WIDTH = 42;

    private TuskAct4NailHudOverlay() {
    }

    public static void render(class_332 context, float tickDelta) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        if (player == null || player.method_7325()) {
            return;
        }

        String text = nailCounterText(JUtils.getStand(player));
        if (text == null) {
            return;
        }

        class_327 font = client.field_1705.method_1756();
        int width = client.method_22683().method_4486();
        int height = client.method_22683().method_4502();
        int gaugeX = width / 2 - STAND_GAUGE_WIDTH / 2;
        // gaugeX plus half the gauge width is just width / 2, so the text is centred on the
        // screen.
        int x = gaugeX + STAND_GAUGE_WIDTH / 2 - font.method_1727(text) / 2;
        int y = height - 87;
        // The colour has no alpha byte, and the last argument requests a shadow.
        context.method_51433(font, text, x, y, 0xF2E5A4, true);
    }

    private static String nailCounterText(StandEntity<?, ?> stand) {
        if (stand instanceof TuskAct4Entity tuskAct4) {
            // Act 4 is joined directly without formatNumber, unlike the float-based acts below.
            return tuskAct4.getNailShots() + "/" + TuskAct4Entity.getMaxNailShots();
        }
        if (stand instanceof TuskAct1Entity tuskAct1) {
            return formatNails(tuskAct1.getNails(), TuskAct1Entity.getMaxNails());
        }
        if (stand instanceof TuskAct2Entity tuskAct2) {
            return formatNails(tuskAct2.getNails(), TuskAct2Entity.getMaxNails());
        }
        if (stand instanceof TuskAct3Entity tuskAct3) {
            return formatNails(tuskAct3.getNails(), TuskAct3Entity.getMaxNails());
        }
        // Returning null tells render to draw nothing for other stands or when there is no stand.
        return null;
    }

    private static String formatNails(float nails, float maxNails) {
        return formatNumber(nails) + "/" + formatNumber(maxNails);
    }

    private static String formatNumber(float value) {
        int whole = Math.round(value);
        // Values within 0.05 of a whole number print as that number: 3.02 prints "3", while 2.5
        // rounds to 3 but is 0.5 away, so it falls through.
        if (Math.abs(value - whole) < 0.05F) {
            return Integer.toString(whole);
        }
        // Locale.ROOT keeps the decimal separator a dot whatever the user's locale. Any trailing
        // ".0" that one-decimal rounding produces is stripped.
        String formatted = String.format(Locale.ROOT, "%.1f", value);
        return formatted.endsWith(".0") ? formatted.substring(0, formatted.length() - 2) : formatted;
    }
}
