// Stand-in for DataFixerUpper's Dynamic: a plain stand-in, not the real code (values are NBT elements).
package com.mojang.serialization;

public class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(DynamicOps<T> ops, T value) {
        this.ops = ops;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public <U> Dynamic<U> convert(DynamicOps<U> outOps) {
        return new Dynamic<>(outOps, (U) value);
    }

    public T getValue() {
        return value;
    }
}
