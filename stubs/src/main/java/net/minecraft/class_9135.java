// Stand-in for Minecraft's PacketCodecs (network.codec.PacketCodecs): a plain stand-in, not the real code (inert codecs).
package net.minecraft;

import io.netty.buffer.ByteBuf;

public interface class_9135 {
    class_9139<ByteBuf, String> field_48554 = new class_9139<>() {
    };
    class_9139<ByteBuf, class_2487> field_48556 = new class_9139<>() {
    };
    class_9139<ByteBuf, Integer> field_49675 = new class_9139<>() {
    };
}
