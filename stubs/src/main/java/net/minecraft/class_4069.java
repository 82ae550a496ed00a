// Stand-in for ParentElement (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public interface class_4069 extends class_364 {
}
