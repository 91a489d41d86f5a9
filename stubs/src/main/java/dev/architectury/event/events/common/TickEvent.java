// Stand-in for Architectury (TickEvent): only what the addon calls.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.server.MinecraftServer;

public interface TickEvent {
    // Fired by MinecraftServer.tick() after the worlds have ticked.
    Event<Server> SERVER_POST = EventFactory.createLoop(Server.class);

    @FunctionalInterface
    interface Server {
        void tick(MinecraftServer server);
    }
}
