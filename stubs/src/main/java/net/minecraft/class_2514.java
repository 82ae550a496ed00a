// Stand-in for Minecraft's AbstractNbtNumber (nbt.AbstractNbtNumber): a plain stand-in, not the real code.
package net.minecraft;

public interface class_2514 extends class_2520 {
    long method_10699();
}
