/*
 * Single helper that forwards wrapped-text drawing to the draw context, always passing false as
 * the final flag.
 */
package ru.fenmelio.client;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

final class ScreenCompat {
    private ScreenCompat() {
    }

    static void drawTextWrapped(class_332 context, class_327 renderer, class_2561 text, int x, int y, int width, int color) {
        context.method_51440(renderer, text, x, y, width, color, false);
    }
}
