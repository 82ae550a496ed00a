// Stand-in for Minecraft's NbtInt (nbt.NbtInt): a plain stand-in, not the real code.
package net.minecraft;

public record class_2497(int value) implements class_2514 {
    @Override
    public long method_10699() {
        return value;
    }

    @Override
    public byte method_10711() {
        return 3;
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }
}
