// Stand-in for DrawContext (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final List<class_5348> drawnText = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_49601(int x, int y, int width, int height, int color) {
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        draw(text, color);
    }

    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        draw(text, color);
    }

    public void method_51440(class_327 renderer, class_5348 text, int x, int y, int width, int color, boolean shadow) {
        draw(text, color);
    }

    /** As the game from 1.21.6, text whose colour has alpha 0 is not drawn. */
    private void draw(class_5348 text, int color) {
        if (color >>> 24 != 0) {
            drawnText.add(text);
        }
    }

    /** Host action: the text drawn so far, in order. */
    public List<class_5348> drawnText() {
        return drawnText;
    }
}
