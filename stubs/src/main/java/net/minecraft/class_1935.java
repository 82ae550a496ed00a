// Stand-in for ItemConvertible (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public interface class_1935 {
    class_1792 method_8389();
}
