// Stand-in for brigadier (CommandSyntaxException): only what the addon calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    public CommandSyntaxException(String message) {
        super(message);
    }

    public CommandSyntaxException(Message message) {
        this(message.getString());
    }
}
