// Stand-in for VoxelShape (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public abstract class class_265 {
}
