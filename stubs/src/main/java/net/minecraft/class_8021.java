// Stand-in for Widget (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public interface class_8021 {
}
