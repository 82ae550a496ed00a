// Stand-in for MinecraftClient (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public @Nullable class_437 field_1755;
    public @Nullable class_3222 player;

    private class_310() {
    }

    public static class_310 getInstance() {
        return INSTANCE;
    }

    public void setScreen(@Nullable class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(427, 240);
        }
    }
}
