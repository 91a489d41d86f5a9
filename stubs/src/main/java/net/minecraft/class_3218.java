// Stand-in for Minecraft (class_3218, ServerWorld): only what the addon calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.dalmelin.jcraft.common.events.JEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    // Adds the entity, then fires the base mod's JEntityEvents.POST_ADD for it.
    @Override
    public boolean method_8649(class_1297 entity) {
        if (!super.method_8649(entity)) return false;
        JEntityEvents.POST_ADD.invoker().postAdd(entity, false);
        return true;
    }

    public List<class_3222> getPlayers() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : getEntities()) {
            if (entity instanceof class_3222 player) players.add(player);
        }
        return players;
    }

    // Nothing is drawn; returns how many players in this world the particles are sent to.
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return getPlayers().size();
    }
}
