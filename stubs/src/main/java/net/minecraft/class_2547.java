// Stand-in for PacketListener (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public interface class_2547 {
}
