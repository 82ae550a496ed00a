// Stand-in for EnumProperty (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import java.util.List;

public final class class_2754<T extends Enum<T> & class_3542> extends class_2769<T> {
    private final List<T> values;

    class_2754(String name, List<T> values) {
        super(name);
        this.values = List.copyOf(values);
    }

    @Override
    public List<T> getValues() {
        return values;
    }
}
