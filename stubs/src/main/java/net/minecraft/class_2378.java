// Stand-in for Minecraft's Registry (registry.Registry): a plain stand-in, not the real code.
package net.minecraft;

import java.util.Set;
import org.jetbrains.annotations.Nullable;

public interface class_2378<T> extends class_7225.class_7226<T>, Iterable<T> {
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        return method_39197(registry, class_5321.method_29179(registry.getKey(), id), value);
    }

    /**
     * Real Registry.register adds through MutableRegistry with default entry info, while this stub
     * casts to class_2370 instead.
     */
    static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
        ((class_2370<V>) registry).add(key, value);
        return value;
    }

    class_5321<? extends class_2378<T>> getKey();

    @Nullable
    class_2960 method_10221(T value);

    @Nullable
    T get(class_2960 id);

    Set<class_2960> getIds();
}
