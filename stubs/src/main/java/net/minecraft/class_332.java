// Stand-in for Minecraft (class_332, DrawContext): only what the addon calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joml.Matrix4f;

// Draws nothing: every text call is recorded, with the position matrix in effect at that moment.
public class class_332 {
    // x/y as passed; drawX is the left edge actually used (x minus half the width when centred).
    public record DrawnText(String text, class_2561 textObject, int x, int y, int drawX, int color,
                            boolean shadow, boolean centered, Matrix4f matrix) {
    }

    private final class_4587 matrices = new class_4587();
    private final List<DrawnText> drawnTexts = new ArrayList<>();

    public class_332() {
    }

    // getMatrices
    public class_4587 method_51448() {
        return matrices;
    }

    // drawCenteredTextWithShadow
    public int method_27534(class_327 renderer, class_2561 text, int x, int y, int color) {
        String string = text.getString();
        int drawX = x - renderer.method_1727(string) / 2;
        return record(new DrawnText(string, text, x, y, drawX, color, true, true, currentMatrix()), renderer);
    }

    // drawText; returns the x where the text ends
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        return record(new DrawnText(text, null, x, y, x, color, shadow, false, currentMatrix()), renderer);
    }

    private int record(DrawnText drawn, class_327 renderer) {
        drawnTexts.add(drawn);
        return drawn.drawX() + renderer.method_1727(drawn.text());
    }

    private Matrix4f currentMatrix() {
        return new Matrix4f(matrices.method_23760().method_23761());
    }

    public List<DrawnText> getDrawnTexts() {
        return Collections.unmodifiableList(drawnTexts);
    }

    public void clear() {
        drawnTexts.clear();
    }
}
