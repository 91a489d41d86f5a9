// Stand-in for Architectury (NetworkManager): only what the addon calls.
package dev.architectury.networking;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_2540;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2604;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Packets never leave the process: a packet sent to a player goes straight to the S2C receiver
 * registered for its id, as a copy of the buffer, and the context runs queued tasks at once.
 */
public final class NetworkManager {
    private static final Map<Side, Map<class_2960, NetworkReceiver>> RECEIVERS = new HashMap<>();

    private NetworkManager() {
    }

    public static void registerReceiver(Side side, class_2960 id, NetworkReceiver receiver) {
        RECEIVERS.computeIfAbsent(side, s -> new HashMap<>()).put(id, receiver);
    }

    // Returns whether a receiver took the packet (false when none is registered for the id).
    public static boolean sendToPlayer(class_3222 player, class_2960 id, class_2540 buf) {
        NetworkReceiver receiver = RECEIVERS.getOrDefault(Side.S2C, Map.of()).get(id);
        if (receiver == null) {
            return false;
        }
        receiver.receive(buf.copy(), new PacketContext());
        return true;
    }

    public static class_2596<class_2602> createAddEntityPacket(class_1297 entity) {
        return new class_2604(entity);
    }

    public enum Side {
        S2C
    }

    @FunctionalInterface
    public interface NetworkReceiver {
        void receive(class_2540 buf, PacketContext context);
    }

    public static final class PacketContext {
        public void queue(Runnable task) {
            task.run();
        }
    }
}
