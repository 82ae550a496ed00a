// Stand-in for Selectable (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public interface class_6379 {
}
