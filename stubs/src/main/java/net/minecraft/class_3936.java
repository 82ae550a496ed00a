// Stand-in for ScreenHandlerProvider (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public interface class_3936<T extends class_1703> {
    T getScreenHandler();
}
