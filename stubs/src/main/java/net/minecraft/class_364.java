// Stand-in for Element (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public interface class_364 {
    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }
}
