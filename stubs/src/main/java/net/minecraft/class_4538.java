// Stand-in for WorldView (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public interface class_4538 extends class_8235 {
    default boolean method_22340(class_2338 pos) {
        return true;
    }

    class_5455 method_30349();
}
