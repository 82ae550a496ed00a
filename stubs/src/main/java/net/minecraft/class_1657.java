// Stand-in for PlayerEntity (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import java.util.OptionalInt;
import org.jetbrains.annotations.Nullable;

/**
 * method_17355 casts each player to class_3222 and hands the factory to the Screens class. In
 * Minecraft, the base player returns an empty OptionalInt, and only the server player opens a
 * screen.
 */
public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661(this);
    public final class_1723 field_7498;
    public class_1703 field_7512;
    class_2350 facing = class_2350.field_11043;

    protected class_1657(class_1937 world) {
        super(world);
        field_7498 = new class_1723(inventory);
        field_7512 = field_7498;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public abstract void method_7353(class_2561 message, boolean overlay);

    public abstract boolean method_64475(int level);

    public OptionalInt method_17355(@Nullable class_3908 factory) {
        return standin.Screens.open((class_3222) this, factory);
    }
}
