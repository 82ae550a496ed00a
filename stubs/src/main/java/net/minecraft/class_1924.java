// Stand-in for EntityView (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import java.util.List;

public interface class_1924 {
    List<? extends class_1657> method_18456();
}
