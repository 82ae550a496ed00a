// Stand-in for EntityLike (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public interface class_5568 extends class_10599 {
    class_2338 method_24515();
}
