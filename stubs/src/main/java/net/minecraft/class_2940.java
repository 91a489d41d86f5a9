// Stand-in for Minecraft (class_2940, TrackedData): only what the addon calls.
package net.minecraft;

public final class class_2940<T> {
    private final int id;
    private final class_2941<T> handler;

    class_2940(int id, class_2941<T> handler) {
        this.id = id;
        this.handler = handler;
    }

    public int getId() {
        return id;
    }

    public class_2941<T> getHandler() {
        return handler;
    }

    @Override
    public String toString() {
        return "TrackedData#" + id;
    }
}
