// Stand-in for ScreenHandler (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_1703 {
    private final class_3917<?> type;

    protected class_1703(@Nullable class_3917<?> type, int syncId) {
        this.type = type;
    }

    public @Nullable class_3917<?> getType() {
        return type;
    }

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public abstract boolean method_7597(class_1657 player);
}
