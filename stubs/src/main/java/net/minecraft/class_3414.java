// Stand-in for Minecraft (class_3414, SoundEvent): only what the addon calls.
package net.minecraft;

import java.util.Objects;

public class class_3414 {
    private final class_2960 id;

    private class_3414(class_2960 id) {
        this.id = Objects.requireNonNull(id, "id");
    }

    // of
    public static class_3414 method_47908(class_2960 id) {
        return new class_3414(id);
    }

    // getId
    public class_2960 method_14833() {
        return id;
    }

    @Override
    public String toString() {
        return "SoundEvent[" + id + "]";
    }
}
