// Stand-in for Netty's ByteBuf, as a type only: payloads are handed over as objects, never encoded.
package io.netty.buffer;

public abstract class ByteBuf {
}
