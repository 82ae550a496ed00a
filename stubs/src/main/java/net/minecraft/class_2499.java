// Stand-in for Minecraft's NbtList (nbt.NbtList): a plain stand-in, not the real code.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The text form is AbstractList's bracketed list of elements, unlike the real NbtList, which
 * prints SNBT.
 */
public final class class_2499 extends AbstractList<class_2520> implements class_2483 {
    private final List<class_2520> values = new ArrayList<>();

    public class_2487 method_68582(int index) {
        return index >= 0 && index < size() && get(index) instanceof class_2487 compound ? compound : new class_2487();
    }

    public String method_68577(int index, String fallback) {
        return index >= 0 && index < size() && get(index) instanceof class_2519 string ? string.comp_3831() : fallback;
    }

    @Override
    public class_2520 get(int index) {
        return values.get(index);
    }

    @Override
    public class_2520 set(int index, class_2520 value) {
        return values.set(index, value);
    }

    @Override
    public void add(int index, class_2520 value) {
        values.add(index, value);
    }

    @Override
    public class_2520 remove(int index) {
        return values.remove(index);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public byte method_10711() {
        return 9;
    }

    @Override
    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        values.forEach(value -> copy.add(value.method_10707()));
        return copy;
    }
}
