// Stand-in for Minecraft (class_3324, PlayerManager): only what the addon calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The players currently on the server, by UUID. */
public class class_3324 {
    private final Map<UUID, class_3222> players = new LinkedHashMap<>();

    public void addPlayer(class_3222 player) {
        players.put(player.method_5667(), player);
    }

    public void removePlayer(class_3222 player) {
        players.remove(player.method_5667(), player);
    }

    // The player with that UUID, or null when none is online.
    public class_3222 method_14602(UUID uuid) {
        return players.get(uuid);
    }

    // The player with that name, or null when none is online.
    public class_3222 getPlayer(String name) {
        for (class_3222 player : players.values()) {
            if (player.getPlayerName().equals(name)) return player;
        }
        return null;
    }

    public List<class_3222> getPlayerList() {
        return Collections.unmodifiableList(new ArrayList<>(players.values()));
    }
}
