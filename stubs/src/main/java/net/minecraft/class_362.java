// Stand-in for AbstractParentElement (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public abstract class class_362 implements class_4069 {
}
