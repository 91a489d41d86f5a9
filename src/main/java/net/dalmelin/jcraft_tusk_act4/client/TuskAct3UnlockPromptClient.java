/*
 * Shows a three-line text prompt in the middle of the HUD when the server sends a show packet, and
 * hides it when the server sends a clear packet. Packet handlers only queue changes to shared
 * static state: the text lines, the fade lengths and a countdown. tick() lowers the countdown once
 * per client tick, and render() draws the text only while the countdown is positive. The opacity
 * at each moment comes from how far the countdown has run through its fade-in, hold and fade-out
 * phases.
 */
package net.dalmelin.jcraft_tusk_act4.client;

import dev.architectury.networking.NetworkManager;

import net.dalmelin.jcraft_tusk_act4.tusk.common.network.TuskAct3UnlockNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;

public final class TuskAct3UnlockPromptClient {
    /**
     * These defaults are used only until the first show packet replaces them.
     */
    private static class_2561 line1 = class_2561.method_43470("If your heart is wavering,");
    private static class_2561 line2 = class_2561.method_43470("do not shoot...");
    private static class_2561 line3 = class_2561.method_43470("Press Special 3");

    private static int remainingTicks;
    private static int totalTicks;
    private static int fadeInTicks;
    private static int fadeOutTicks;
    /**
     * Guards against registering the receivers twice if registerNetworking is called more than
     * once.
     */
    private static boolean registered;

    private TuskAct3UnlockPromptClient() {
    }

    public static void registerNetworking() {
        if (registered) {
            return;
        }
        registered = true;
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, TuskAct3UnlockNetworking.SHOW_PROMPT,
                (buf, context) -> {
                    // The three ints and three strings are read in this order, so the server must
                    // write them in the same order.
                    int fadeIn = buf.method_10816();
                    int stay = buf.method_10816();
                    int fadeOut = buf.method_10816();
                    String text1 = buf.method_19772();
                    String text2 = buf.method_19772();
                    String text3 = buf.method_19772();
                    // Fields are read from the buffer right away, but the state change is queued
                    // through the context rather than applied inside the handler.
                    context.queue(() -> show(fadeIn, stay, fadeOut, text1, text2, text3));
                });
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, TuskAct3UnlockNetworking.CLEAR_PROMPT,
                (buf, context) -> context.queue(TuskAct3UnlockPromptClient::clear));
    }

    public static void tick(class_310 client) {
        if (remainingTicks > 0) {
            remainingTicks--;
        }
    }

    public static void render(class_332 graphics, float tickDelta) {
        if (remainingTicks <= 0) {
            return;
        }
        class_310 client = class_310.method_1551();
        // The prompt keeps counting down while hidden for a missing or spectating player, so it is
        // not replayed later.
        if (client.field_1724 == null || client.field_1724.method_7325()) {
            return;
        }

        float alpha = alpha();
        // Skips drawing when the text would be practically invisible, such as on the first tick of
        // a fade-in.
        if (alpha <= 0.01F) {
            return;
        }

        int centerX = client.method_22683().method_4486() / 2;
        // Lines sit at offsets 0, 12 and 29 from a point 34 pixels above screen centre. The third
        // line is smaller and yellow.
        int centerY = client.method_22683().method_4502() / 2 - 34;
        int white = withAlpha(0xFFFFFF, alpha);
        int yellow = withAlpha(0xF8D75A, alpha);

        drawScaledCentered(graphics, client.field_1772, line1, centerX, centerY, 0.78F, white);
        drawScaledCentered(graphics, client.field_1772, line2, centerX, centerY + 12, 0.78F, white);
        drawScaledCentered(graphics, client.field_1772, line3, centerX, centerY + 29, 0.65F, yellow);
    }

    private static void show(int fadeIn, int stay, int fadeOut, String text1, String text2, String text3) {
        line1 = class_2561.method_43470(text1);
        line2 = class_2561.method_43470(text2);
        line3 = class_2561.method_43470(text3);
        fadeInTicks = Math.max(0, fadeIn);
        fadeOutTicks = Math.max(0, fadeOut);
        // stay is at least 1 and the fades at least 0. So fadeIn 10, stay 40 and fadeOut 20 give
        // 70 ticks, and 0, 0, 0 gives 1.
        totalTicks = Math.max(1, fadeInTicks + Math.max(1, stay) + fadeOutTicks);
        remainingTicks = totalTicks;
    }

    private static void clear() {
        remainingTicks = 0;
    }

    /**
     * With the 10/40/20 example, remaining 65 means elapsed 5 and alpha 0.5, and remaining 10
     * gives 10/20 = 0.5. The minimum of the two fades is kept in case they overlap.
     */
    private static float alpha() {
        if (remainingTicks <= 0 || totalTicks <= 0) {
            return 0;
        }

        int elapsed = totalTicks - remainingTicks;
        float alpha = 1;
        if (fadeInTicks > 0 && elapsed < fadeInTicks) {
            alpha = Math.min(alpha, (float) elapsed / fadeInTicks);
        }
        if (fadeOutTicks > 0 && remainingTicks < fadeOutTicks) {
            alpha = Math.min(alpha, (float) remainingTicks / fadeOutTicks);
        }
        return class_3532.method_15363(alpha, 0.0F, 1.0F);
    }

    private static int withAlpha(int rgb, float alpha) {
        // Puts the alpha into the top byte, replacing any alpha already in rgb. Alpha 0.5 gives
        // 127, so white becomes 0x7FFFFFFF.
        return (class_3532.method_15340((int) (alpha * 255), 0, 255) << 24) | (rgb & 0x00FFFFFF);
    }

    private static void drawScaledCentered(class_332 graphics, class_327 font, class_2561 text, int x, int y, float scale,
                                           int color) {
        graphics.method_51448().method_22903();
        graphics.method_51448().method_22905(scale, scale, 1);
        // Coordinates are divided by the scale because the drawing happens after scaling. At 0.78,
        // x = 200 becomes 256 in scaled space and lands back at 200 on screen.
        graphics.method_27534(font, text, Math.round(x / scale), Math.round(y / scale), color);
        graphics.method_51448().method_22909();
    }
}
