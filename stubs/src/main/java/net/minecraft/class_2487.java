// Stand-in for Minecraft's NbtCompound (nbt.NbtCompound): a plain stand-in, not the real code.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import org.jetbrains.annotations.Nullable;

public final class class_2487 implements class_2520 {
    public static final Codec<class_2487> field_25128 = Codec.of(tag -> (class_2487) tag, compound -> compound);
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    @Nullable
    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    @Nullable
    public class_2520 method_10566(String key, class_2520 value) {
        return entries.put(key, value);
    }

    public void method_10582(String key, String value) {
        entries.put(key, new class_2519(value));
    }

    public void method_10544(String key, long value) {
        entries.put(key, new class_2503(value));
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, new class_2481((byte) (value ? 1 : 0)));
    }

    public <T> void method_67494(String key, Codec<T> codec, T value) {
        entries.put(key, codec.encodeStart(class_2509.field_11560, value));
    }

    public <T> Optional<T> method_67491(String key, Codec<T> codec) {
        class_2520 value = entries.get(key);
        if (value == null) {
            return Optional.empty();
        }
        try {
            return Optional.ofNullable(codec.parse(class_2509.field_11560, value));
        } catch (RuntimeException e) {
            return Optional.empty();
        }
    }

    public String method_68564(String key, String fallback) {
        return entries.get(key) instanceof class_2519 string ? string.comp_3831() : fallback;
    }

    public long method_68080(String key, long fallback) {
        return entries.get(key) instanceof class_2514 number ? number.method_10699() : fallback;
    }

    public boolean method_68566(String key, boolean fallback) {
        return entries.get(key) instanceof class_2514 number ? number.method_10699() != 0 : fallback;
    }

    public class_2487 method_68568(String key) {
        return entries.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    public class_2499 method_68569(String key) {
        return entries.get(key) instanceof class_2499 list ? list : new class_2499();
    }

    public class_2487 method_10543(class_2487 other) {
        // A nested compound replaces the one already stored under its key in this stub;
        // Minecraft's copyFrom merges it into that compound instead.
        other.entries.forEach((key, value) -> entries.put(key, value.method_10707()));
        return this;
    }

    public class_2487 method_10553() {
        return new class_2487().method_10543(this);
    }

    @Override
    public class_2520 method_10707() {
        return method_10553();
    }

    @Override
    public byte method_10711() {
        return 10;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 other && entries.equals(other.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        // Gives Java map text such as {a=...}; Minecraft writes the compound as SNBT, with colons
        // between keys and values.
        return entries.toString();
    }
}
