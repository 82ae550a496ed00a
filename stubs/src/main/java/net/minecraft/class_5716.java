// Stand-in for PositionSource (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public interface class_5716 {
}
