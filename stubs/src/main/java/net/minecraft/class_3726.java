// Stand-in for ShapeContext (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public interface class_3726 {
}
