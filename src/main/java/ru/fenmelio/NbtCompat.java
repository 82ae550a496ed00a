/*
 * NBT helpers that return defaults instead of failing when a key is missing: an empty string, 0,
 * false, or an empty compound or list. UUIDs are written and read through a codec. getUuid throws
 * when the value is absent, so callers check containsUuid first.
 */
package ru.fenmelio;

import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_4844;

final class NbtCompat {
    private NbtCompat() {
    }

    /**
     * True only when the key exists and its tag has exactly the given numeric type.
     */
    static boolean contains(class_2487 nbt, String key, int type) {
        class_2520 value = nbt.method_10580(key);
        return value != null && value.method_10711() == type;
    }

    static String getString(class_2487 nbt, String key) {
        return nbt.method_68564(key, "");
    }

    static long getLong(class_2487 nbt, String key) {
        return nbt.method_68080(key, 0L);
    }

    static boolean getBoolean(class_2487 nbt, String key) {
        return nbt.method_68566(key, false);
    }

    static class_2487 getCompound(class_2487 nbt, String key) {
        return nbt.method_68568(key);
    }

    /**
     * Only the first element's type is checked. A list whose first element has a different type is
     * replaced with a new empty list. Example: asking for type 10 on a list of strings returns an
     * empty list.
     */
    static class_2499 getList(class_2487 nbt, String key, int type) {
        class_2499 list = nbt.method_68569(key);
        return !list.isEmpty() && list.get(0).method_10711() != type ? new class_2499() : list;
    }

    static class_2487 getCompound(class_2499 list, int index) {
        return list.method_68582(index);
    }

    static String getString(class_2499 list, int index) {
        return list.method_68577(index, "");
    }

    static void putUuid(class_2487 nbt, String key, UUID value) {
        nbt.method_67494(key, class_4844.field_25122, value);
    }

    static boolean containsUuid(class_2487 nbt, String key) {
        return nbt.method_67491(key, class_4844.field_25122).isPresent();
    }

    /**
     * orElseThrow raises NoSuchElementException when the key is missing or does not decode as a
     * UUID.
     */
    static UUID getUuid(class_2487 nbt, String key) {
        return nbt.method_67491(key, class_4844.field_25122).orElseThrow();
    }
}
