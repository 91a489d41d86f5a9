// Stand-in for Minecraft (class_2561, Text): only what the addon calls.
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message {
    // literal text
    static class_5250 method_43470(String text) {
        return class_5250.literal(text);
    }

    // translatable text; getString() gives the key (no language files here)
    static class_5250 method_43471(String key) {
        return class_5250.translatable(key);
    }

    @Override
    String getString();
}
