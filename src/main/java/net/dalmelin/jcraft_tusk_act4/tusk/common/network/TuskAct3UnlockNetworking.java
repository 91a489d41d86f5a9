/*
 * Sends two server-to-client packets through NetworkManager for the Act 3 unlock prompt.
 * SHOW_PROMPT carries three timing ints and three text lines, while CLEAR_PROMPT carries an empty
 * buffer. The short showPrompt overload fills in three fixed lines and forwards to the full one.
 */
package net.dalmelin.jcraft_tusk_act4.tusk.common.network;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import net.dalmelin.jcraft_tusk_act4.TuskAct4Addon;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class TuskAct3UnlockNetworking {

    public static final class_2960 SHOW_PROMPT = TuskAct4Addon.id("show_ta3_unlock_prompt");
    public static final class_2960 CLEAR_PROMPT = TuskAct4Addon.id("clear_ta3_unlock_prompt");

    private TuskAct3UnlockNetworking() {
    }

    public static void showPrompt(class_3222 player, int fadeInTicks, int stayTicks, int fadeOutTicks) {
        showPrompt(
            player,
            fadeInTicks,
            stayTicks,
            fadeOutTicks,
            class_2561.method_43470("If your heart is wavering,"),
            class_2561.method_43470("do not shoot..."),
            class_2561.method_43470("Press Special 3")
        );
    }

    public static void showPrompt(
        class_3222 player,
        int fadeInTicks,
        int stayTicks,
        int fadeOutTicks,
        class_2561 line1,
        class_2561 line2,
        class_2561 line3
    ) {
        // The write order is three ints via method_10804 and then three strings via method_10814,
        // and the receiving handler must read them back in the same order. Only each line's
        // getString text is written, so nothing else on the components is carried.
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_10804(fadeInTicks);
        buf.method_10804(stayTicks);
        buf.method_10804(fadeOutTicks);
        buf.method_10814(line1.getString());
        buf.method_10814(line2.getString());
        buf.method_10814(line3.getString());
        NetworkManager.sendToPlayer(player, SHOW_PROMPT, buf);
    }

    public static void clearPrompt(class_3222 player) {
        // The empty buffer means the packet's ID alone tells the client to clear the prompt.
        NetworkManager.sendToPlayer(player, CLEAR_PROMPT, new class_2540(Unpooled.buffer()));
    }
}
