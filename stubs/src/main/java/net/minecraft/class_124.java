// Stand-in for Minecraft's Formatting (util.Formatting): a plain stand-in, not the real code.
package net.minecraft;

public enum class_124 {
    field_1054,
    field_1060,
    field_1061,
    field_1063
}
