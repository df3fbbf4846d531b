/*
 * Stand-in for Brigadier's CommandDispatcher; not the real thing.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * The command tree: runs a typed line through it and offers completions for it. Words are split by
 * single spaces; a fixed word is tried before the arguments of the same node.
 *
 * @param <S> the command source
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null);

    /** Adds a top-level command. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Runs {@code input} (without the slash), or says where it stops parsing. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = follow(reader, arguments);
        if (node == root) {
            throw new CommandSyntaxException("Unknown command", input, 0);
        }
        if (reader.canRead()) {
            throw new CommandSyntaxException("Incorrect argument for command", input, reader.getCursor());
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command", input, input.length());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The completions of the last word of {@code input}, after the words before it parse. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        StringReader reader = new StringReader(input.substring(0, Math.max(start - 1, 0)));
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = follow(reader, arguments);
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        if (reader.canRead()) {
            return builder.buildFuture();
        }
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        CommandContext<S> context = new CommandContext<>(source, arguments);
        for (CommandNode<S> child : node.getChildren()) {
            SuggestionProvider<S> provider = child.getCustomSuggestions();
            if (child.isLiteral() && child.getName().startsWith(typed)) {
                builder.suggest(child.getName());
            } else if (provider != null) {
                try {
                    provider.getSuggestions(context, new SuggestionsBuilder(input, start)).join()
                            .getList().forEach(builder::suggest);
                } catch (CommandSyntaxException e) {
                    // an argument that cannot list its values offers none
                }
            }
        }
        return builder.buildFuture();
    }

    /** Follows the input down from the root as far as it parses; the reader stops there. */
    private CommandNode<S> follow(StringReader reader, Map<String, Object> arguments) {
        CommandNode<S> node = root;
        while (reader.canRead()) {
            int start = reader.getCursor();
            if (node != root) {
                reader.skip();
            }
            CommandNode<S> next = child(node, reader, arguments);
            if (next == null) {
                reader.setCursor(start);
                break;
            }
            node = next;
        }
        return node;
    }

    /** The child of {@code node} that reads the next word, with the argument it read kept. */
    private CommandNode<S> child(CommandNode<S> node, StringReader reader, Map<String, Object> arguments) {
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral() && reader.readUnquotedString().equals(child.getName())) {
                return child;
            }
            reader.setCursor(start);
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral()) {
                continue;
            }
            try {
                Object value = child.getType().parse(reader);
                if (!reader.canRead() || reader.peek() == ' ') {
                    arguments.put(child.getName(), value);
                    return child;
                }
            } catch (CommandSyntaxException e) {
                // not this argument
            }
            reader.setCursor(start);
        }
        return null;
    }
}
