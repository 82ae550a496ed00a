// Stand-in for Property (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import java.util.List;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;

    protected class_2769(String name) {
        this.name = name;
    }

    public abstract List<T> getValues();

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2769<?> p && p.getClass() == getClass() && p.name.equals(name) && p.getValues().equals(getValues());
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + getValues().hashCode();
    }

    @Override
    public String toString() {
        // Just the name; the game's toString also lists the class and values.
        return name;
    }
}
