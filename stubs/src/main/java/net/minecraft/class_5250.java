// Stand-in for Minecraft (class_5250, MutableText): only what the addon calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

// Keeps either a literal string or a translation key, plus the formattings applied to it.
public final class class_5250 implements class_2561 {
    private final String literal;
    private final String translationKey;
    private final List<class_124> formattings = new ArrayList<>();

    private class_5250(String literal, String translationKey) {
        this.literal = literal;
        this.translationKey = translationKey;
    }

    static class_5250 literal(String text) {
        return new class_5250(Objects.requireNonNull(text, "text"), null);
    }

    static class_5250 translatable(String key) {
        return new class_5250(null, Objects.requireNonNull(key, "key"));
    }

    // formatted: adds the formatting to this text and returns it
    public class_5250 method_27692(class_124 formatting) {
        if (!formattings.contains(formatting)) {
            formattings.add(formatting);
        }
        return this;
    }

    @Override
    public String getString() {
        return literal != null ? literal : translationKey;
    }

    public boolean isTranslatable() {
        return translationKey != null;
    }

    // null for a literal text
    public String getTranslationKey() {
        return translationKey;
    }

    // null for a translatable text
    public String getLiteral() {
        return literal;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_5250 other)) return false;
        return Objects.equals(literal, other.literal)
                && Objects.equals(translationKey, other.translationKey)
                && formattings.equals(other.formattings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, translationKey, formattings);
    }

    @Override
    public String toString() {
        String content = literal != null ? "literal{" + literal + "}" : "translation{key='" + translationKey + "'}";
        return formattings.isEmpty() ? content : content + formattings;
    }
}
