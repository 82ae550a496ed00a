// Stand-in for Minecraft's StringVisitable (text.StringVisitable): a plain stand-in, not the real code.
package net.minecraft;

public interface class_5348 {
}
