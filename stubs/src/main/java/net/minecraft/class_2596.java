// Stand-in for Packet (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public interface class_2596<T extends class_2547> {
}
