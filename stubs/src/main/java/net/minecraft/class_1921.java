// Stand-in for Minecraft (class_1921, RenderLayer): only what the addon calls.
package net.minecraft;

import java.util.Objects;

// A layer is just a name and a texture; two layers are equal when both match.
public class class_1921 {
    private final String name;
    private final class_2960 texture;

    protected class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    public static class_1921 method_23580(class_2960 texture) {
        return new class_1921("method_23580", texture);
    }

    public static class_1921 method_23689(class_2960 texture) {
        return new class_1921("method_23689", texture);
    }

    public String getName() {
        return name;
    }

    public class_2960 getTexture() {
        return texture;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_1921 other)) return false;
        return name.equals(other.name) && Objects.equals(texture, other.texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }

    @Override
    public String toString() {
        return "RenderLayer[" + name + ", " + texture + "]";
    }
}
