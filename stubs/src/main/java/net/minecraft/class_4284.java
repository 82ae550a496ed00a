// Stand-in for DataFixTypes (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public enum class_4284 {
}
