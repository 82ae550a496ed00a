// Stand-in for DataFixerUpper's PrimitiveCodec: a plain stand-in, not the real code.
package com.mojang.serialization;

public interface PrimitiveCodec<A> extends Codec<A> {
}
