// Stand-in for PoweredRailBlock (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public class class_2442 extends class_2241 {
    public class_2442(class_4970.class_2251 settings) {
        super(settings);
    }
}
