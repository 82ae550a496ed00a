// Stand-in for ComponentHolder (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public interface class_9322 extends class_9473 {
}
