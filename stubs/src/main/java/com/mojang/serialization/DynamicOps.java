// Stand-in for DataFixerUpper's DynamicOps: a plain stand-in, not the real code (only NBT ops exist here).
package com.mojang.serialization;

public interface DynamicOps<T> {
}
