// Stand-in for AbstractRailBlock (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public abstract class class_2241 extends class_2248 {
    protected class_2241(class_4970.class_2251 settings) {
        super(settings);
    }
}
