// Stand-in for HandledScreens (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new HashMap<>();

    private class_3929() {
    }

    // Private in the game; Fabric API's transitive access widener makes it (and class_3930) public.
    public static <M extends class_1703, U extends class_437 & class_3936<M>> void method_17542(class_3917<? extends M> type, class_3930<M, U> provider) {
        if (PROVIDERS.putIfAbsent(type, provider) != null) {
            throw new IllegalStateException("Duplicate registration for " + type);
        }
    }

    @SuppressWarnings("unchecked")
    public static @Nullable class_3930<class_1703, ?> getProvider(class_3917<?> type) {
        return (class_3930<class_1703, ?>) PROVIDERS.get(type);
    }

    public interface class_3930<M extends class_1703, U extends class_437 & class_3936<M>> {
        U create(M handler, class_1661 inventory, class_2561 title);
    }
}
