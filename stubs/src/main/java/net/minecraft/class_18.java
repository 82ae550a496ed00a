// Stand-in for PersistentState (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public abstract class class_18 {
    boolean dirty;

    public class_18() {
    }

    public void method_80() {
        dirty = true;
    }
}
