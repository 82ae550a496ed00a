// Stand-in for NamedScreenHandlerFactory (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public interface class_3908 extends class_1270 {
    class_2561 method_5476();
}
