// Stand-in for brigadier (Message): only what the addon calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
