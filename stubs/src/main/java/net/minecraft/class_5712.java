// Stand-in for Minecraft (class_5712, GameEvent): only what the addon calls.
package net.minecraft;

public class class_5712 {
    public static final class_5712 field_28734 = new class_5712("drink");

    private final String name;

    public class_5712(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "GameEvent[" + name + "]";
    }
}
