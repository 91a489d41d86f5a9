// Stand-in for Minecraft (class_124, Formatting): only what the addon calls.
package net.minecraft;

public enum class_124 {
    field_1061("red"),
    field_1078("blue"),
    field_1080("gray");

    private final String formattingName;

    class_124(String formattingName) {
        this.formattingName = formattingName;
    }

    public String getName() {
        return formattingName;
    }

    @Override
    public String toString() {
        return formattingName;
    }
}
