// Stand-in for Drawable (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public interface class_4068 {
}
