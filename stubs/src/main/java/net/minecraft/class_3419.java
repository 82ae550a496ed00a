// Stand-in for SoundCategory (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public enum class_3419 {
    field_15245
}
