// Stand-in for HitResult (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public abstract class class_239 {
    protected class_239(class_243 pos) {
    }
}
