// Stand-in for Minecraft (class_2168, ServerCommandSource): only what the addon calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

// Who runs a command: the server, a world, an entity (null for the console) and a permission level.
// Feedback is kept in a list; feedback for a player source also reaches that player.
public class class_2168 {
    // One piece of feedback as sent with method_9226.
    public record Feedback(class_2561 text, boolean broadcast) {
    }

    private final MinecraftServer server;
    private final class_3218 world;
    private final class_1297 entity;
    private final int permissionLevel;
    private final List<Feedback> feedback = new ArrayList<>();

    // The world is the entity's server world, or the server's overworld for the console.
    public class_2168(MinecraftServer server, class_1297 entity, int permissionLevel) {
        this(server, worldOf(server, entity), entity, permissionLevel);
    }

    public class_2168(MinecraftServer server, class_3218 world, class_1297 entity, int permissionLevel) {
        this.server = server;
        this.world = world;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    private static class_3218 worldOf(MinecraftServer server, class_1297 entity) {
        if (entity != null && entity.method_37908() instanceof class_3218 serverWorld) {
            return serverWorld;
        }
        return server.getOverworld();
    }

    // hasPermissionLevel
    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    // sendFeedback
    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcast) {
        class_2561 text = feedbackSupplier.get();
        feedback.add(new Feedback(text, broadcast));
        if (entity instanceof class_1657 player) {
            player.method_43496(text);
        }
    }

    public MinecraftServer getServer() {
        return server;
    }

    // null for the console
    public class_1297 getEntity() {
        return entity;
    }

    public List<Feedback> getFeedback() {
        return Collections.unmodifiableList(feedback);
    }
}
