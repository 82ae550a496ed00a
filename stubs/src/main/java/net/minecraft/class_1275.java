// Stand-in for Nameable (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public interface class_1275 {
    class_2561 method_5477();
}
