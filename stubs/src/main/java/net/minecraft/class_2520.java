// Stand-in for Minecraft's NbtElement (nbt.NbtElement): a plain stand-in, not the real code.
package net.minecraft;

public interface class_2520 {
    byte method_10711();

    class_2520 method_10707();
}
