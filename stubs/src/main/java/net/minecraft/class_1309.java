// Stand-in for LivingEntity (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    class_1799 mainHand = class_1799.field_8037;
    class_1799 offHand = class_1799.field_8037;

    protected class_1309(class_1937 world) {
        super(world);
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    public boolean method_56992() {
        return false;
    }
}
