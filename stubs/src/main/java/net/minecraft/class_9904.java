// Stand-in for WireOrientation (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public final class class_9904 {
    private class_9904() {
    }
}
