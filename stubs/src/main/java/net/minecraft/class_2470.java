// Stand-in for BlockRotation (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public enum class_2470 {
    field_11467,
    field_11463,
    field_11464,
    field_11465;

    public class_2350 method_10503(class_2350 direction) {
        for (int i = 0; i < ordinal(); i++) {
            direction = direction.rotateYClockwise();
        }
        return direction;
    }
}
