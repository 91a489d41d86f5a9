// Stand-in for Minecraft (class_5328, ItemUsage): only what the addon calls.
package net.minecraft;

public final class class_5328 {
    private class_5328() {
    }

    // consumeHeldItem: the held stack is being used; the result is consume with that stack
    public static class_1271<class_1799> method_29282(class_1937 world, class_1657 player, class_1268 hand) {
        return class_1271.method_22428(player.method_5998(hand));
    }
}
