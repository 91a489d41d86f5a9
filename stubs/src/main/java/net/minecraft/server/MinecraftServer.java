// Stand-in for Minecraft (net.minecraft.server.MinecraftServer): only what the addon calls.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_7157;

/**
 * One overworld, a player list and a command dispatcher. Commands are registered through
 * CommandRegistrationEvent when the server is built (as a dedicated server).
 */
public class MinecraftServer {
    private final List<class_3218> worlds = new ArrayList<>();
    private final class_3324 playerManager = new class_3324();
    private final CommandDispatcher<class_2168> commandDispatcher = new CommandDispatcher<>();

    public MinecraftServer() {
        worlds.add(new class_3218(this));
        // No registry content is looked up by the addon's commands, so the access is an empty one.
        CommandRegistrationEvent.EVENT.invoker().register(commandDispatcher, new class_7157() {
        }, class_2170.class_5364.DEDICATED);
    }

    public class_3218 getOverworld() {
        return worlds.get(0);
    }

    // Adds and returns another server world.
    public class_3218 createWorld() {
        class_3218 world = new class_3218(this);
        worlds.add(world);
        return world;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public CommandDispatcher<class_2168> getCommandDispatcher() {
        return commandDispatcher;
    }

    // Puts the player on the player list and into its world, then fires PlayerEvent.PLAYER_JOIN.
    public void addPlayer(class_3222 player) {
        playerManager.addPlayer(player);
        player.getServerWorld().method_8649(player);
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
    }

    // Fires PlayerEvent.PLAYER_QUIT, then takes the player off the player list and out of its world.
    public void removePlayer(class_3222 player) {
        PlayerEvent.PLAYER_QUIT.invoker().quit(player);
        playerManager.removePlayer(player);
        player.getServerWorld().removeEntity(player);
    }

    // Ticks every world (each entity's method_5773), then fires TickEvent.SERVER_POST.
    public void tick() {
        for (class_3218 world : new ArrayList<>(worlds)) {
            world.tick();
        }
        TickEvent.SERVER_POST.invoker().tick(this);
    }
}
