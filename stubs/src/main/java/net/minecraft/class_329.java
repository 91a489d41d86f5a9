// Stand-in for Minecraft (class_329, InGameHud): only what the addon calls.
package net.minecraft;

public class class_329 {
    private final class_310 client;

    public class_329(class_310 client) {
        this.client = client;
    }

    // getTextRenderer
    public class_327 method_1756() {
        return client.field_1772;
    }
}
