// Stand-in for BlockSoundGroup (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public class class_2498 {
    public static final class_2498 field_11533 = new class_2498();
}
