// Stand-in for ScheduledTickView (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public interface class_10225 {
    default void method_64310(class_2338 pos, class_2248 block, int delay) {
    }
}
