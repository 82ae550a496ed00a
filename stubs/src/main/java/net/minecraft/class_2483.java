// Stand-in for Minecraft's AbstractNbtList (nbt.AbstractNbtList): a plain stand-in, not the real code.
package net.minecraft;

public interface class_2483 extends class_2520 {
}
