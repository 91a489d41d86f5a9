// Stand-in for Architectury (PlayerEvent): only what the addon calls.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.class_3222;

public interface PlayerEvent {
    // Fired by MinecraftServer.addPlayer.
    Event<PlayerJoin> PLAYER_JOIN = EventFactory.createLoop(PlayerJoin.class);
    // Fired by MinecraftServer.removePlayer, before the player is taken off.
    Event<PlayerQuit> PLAYER_QUIT = EventFactory.createLoop(PlayerQuit.class);

    @FunctionalInterface
    interface PlayerJoin {
        void join(class_3222 player);
    }

    @FunctionalInterface
    interface PlayerQuit {
        void quit(class_3222 player);
    }
}
