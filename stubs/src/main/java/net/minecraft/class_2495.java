// Stand-in for Minecraft's NbtIntArray (nbt.NbtIntArray): a plain stand-in, not the real code.
package net.minecraft;

import java.util.Arrays;

public record class_2495(int[] value) implements class_2483 {
    @Override
    public byte method_10711() {
        return 11;
    }

    @Override
    public class_2520 method_10707() {
        return new class_2495(value.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2495 other && Arrays.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }
}
