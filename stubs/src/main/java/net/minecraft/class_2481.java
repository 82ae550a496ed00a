// Stand-in for Minecraft's NbtByte (nbt.NbtByte): a plain stand-in, not the real code.
package net.minecraft;

public record class_2481(byte value) implements class_2514 {
    @Override
    public long method_10699() {
        return value;
    }

    @Override
    public byte method_10711() {
        return 1;
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }
}
