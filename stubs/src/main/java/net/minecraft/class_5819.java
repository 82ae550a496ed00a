// Stand-in for Random (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public interface class_5819 {
    int method_43048(int bound);
}
