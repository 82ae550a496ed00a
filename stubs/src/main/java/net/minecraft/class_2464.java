// Stand-in for BlockRenderType (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public enum class_2464 {
    field_11455,
    field_11458
}
