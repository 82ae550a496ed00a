// Stand-in for Minecraft's NbtLong (nbt.NbtLong): a plain stand-in, not the real code.
package net.minecraft;

public record class_2503(long comp_3821) implements class_2514 {
    public static class_2503 method_23251(long value) {
        return new class_2503(value);
    }

    @Override
    public long method_10699() {
        return comp_3821;
    }

    @Override
    public byte method_10711() {
        return 4;
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }
}
