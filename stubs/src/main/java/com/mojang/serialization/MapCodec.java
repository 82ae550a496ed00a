// Stand-in for DataFixerUpper's MapCodec: a plain stand-in, not the real code (a type only).
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
