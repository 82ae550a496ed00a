// Stand-in for ScreenHandlerType (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_3917<T extends class_1703> {
    private final class_3918<T> factory;

    public class_3917(class_3918<T> factory, class_7699 features) {
        // The feature set is dropped, unlike the game's, which keeps it.
        this.factory = factory;
    }

    public T createClientHandler(int syncId, class_1661 inventory, @Nullable Object openingData) {
        return factory.create(syncId, inventory);
    }

    public interface class_3918<T extends class_1703> {
        T create(int syncId, class_1661 inventory);
    }
}
