// Stand-in for PistonBlock (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public class class_2665 extends class_2318 {
    public class_2665(class_4970.class_2251 settings) {
        super(settings);
    }
}
