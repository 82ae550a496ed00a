// Stand-in for TextRenderer (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public class class_327 {
}
