// Stand-in for Minecraft (class_2186, EntityArgumentType): only what the addon calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

// Parses a player name or one of the selectors @a (all players) and @s (the source's player).
public class class_2186 implements ArgumentType<class_2186.Selector> {
    // What was typed; resolved against the source's server when the command runs.
    public record Selector(String text) {
        public List<class_3222> resolve(class_2168 source) {
            List<class_3222> players = new ArrayList<>();
            if (text.equals("@a")) {
                players.addAll(source.getServer().method_3760().getPlayerList());
            } else if (text.equals("@s")) {
                if (source.getEntity() instanceof class_3222 self) {
                    players.add(self);
                }
            } else {
                class_3222 player = source.getServer().method_3760().getPlayer(text);
                if (player != null) {
                    players.add(player);
                }
            }
            return players;
        }
    }

    private class_2186() {
    }

    // players
    public static class_2186 method_9308() {
        return new class_2186();
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        String text = reader.readUnquotedString();
        if (text.isEmpty()) {
            throw new CommandSyntaxException("Expected a player name or selector");
        }
        if (text.startsWith("@") && !text.equals("@a") && !text.equals("@s")) {
            throw new CommandSyntaxException("Unknown selector type '" + text + "'");
        }
        return new Selector(text);
    }

    // getPlayers: fails when no player matches
    public static Collection<class_3222> method_9312(CommandContext<class_2168> ctx, String name) throws CommandSyntaxException {
        List<class_3222> players = ctx.getArgument(name, Selector.class).resolve(ctx.getSource());
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players;
    }
}
