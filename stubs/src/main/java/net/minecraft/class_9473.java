// Stand-in for ComponentsAccess (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public interface class_9473 {
    @Nullable
    <T> T method_58694(class_9331<? extends T> type);
}
