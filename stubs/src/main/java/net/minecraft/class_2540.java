// Stand-in for Minecraft's PacketByteBuf (network.PacketByteBuf), as a type only: a plain stand-in, not the real code.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public abstract class class_2540 extends ByteBuf {
}
