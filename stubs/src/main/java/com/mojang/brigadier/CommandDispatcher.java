// Stand-in for brigadier (CommandDispatcher): only what the addon calls.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

/**
 * Holds a command tree. execute(...) walks it word by word (literals before arguments, children
 * the source may not use are skipped), then runs the command of the node where the input ends.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    @SuppressWarnings("unchecked")
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // Returns the child that root holds under that name, unlike brigadier, which returns the
        // freshly built node.
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        List<CommandSyntaxException> argumentErrors = new ArrayList<>();
        Match<S> match = resolve(root, new StringReader(input), source, new LinkedHashMap<>(), argumentErrors);
        if (match == null) {
            if (!argumentErrors.isEmpty()) {
                // Throws the first argument error even when several were collected; brigadier
                // throws such an error only when there is exactly one.
                throw argumentErrors.get(0);
            }
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return match.command().run(new CommandContext<>(source, input, match.arguments()));
    }

    // node's own part of the input has been read; try to finish the input below it.
    private Match<S> resolve(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments,
                             List<CommandSyntaxException> argumentErrors) {
        if (!reader.canRead()) {
            return node.getCommand() != null ? new Match<>(node.getCommand(), arguments) : null;
        }
        if (node != root) {
            if (reader.peek() != ' ') {
                return null;
            }
            reader.skip();
        }
        int start = reader.getCursor();
        for (CommandNode<S> child : orderedChildren(node)) {
            if (!child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                child.parse(reader, childArguments);
            } catch (CommandSyntaxException e) {
                if (!(child instanceof LiteralCommandNode)) {
                    argumentErrors.add(e);
                }
                continue;
            }
            Match<S> match = resolve(child, reader, source, childArguments, argumentErrors);
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    /**
     * Arguments are still tried after a literal that matches the word fails; brigadier tries only
     * the matching literal in that case.
     */
    private List<CommandNode<S>> orderedChildren(CommandNode<S> node) {
        List<CommandNode<S>> ordered = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode) {
                ordered.add(child);
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof LiteralCommandNode)) {
                ordered.add(child);
            }
        }
        return ordered;
    }

    private record Match<S>(Command<S> command, Map<String, Object> arguments) {
    }
}
