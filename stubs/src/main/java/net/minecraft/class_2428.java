// Stand-in for NoteBlock (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public class class_2428 extends class_2248 {
    public class_2428(class_4970.class_2251 settings) {
        super(settings);
    }
}
