// Stand-in for DrawContext (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public class class_332 {
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_49601(int x, int y, int width, int height, int color) {
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
    }

    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
    }

    public void method_51440(class_327 renderer, class_5348 text, int x, int y, int width, int color, boolean shadow) {
    }
}
