// Stand-in for ClientPlayPacketListener (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public interface class_2602 extends class_2547 {
}
