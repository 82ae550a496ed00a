// Stand-in for Properties (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import java.util.List;

public class class_2741 {
    public static final class_2754<class_2350> field_12481 = new class_2754<>("facing",
            List.of(class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039));
    public static final class_2754<class_2756> field_12533 = new class_2754<>("half", List.of(class_2756.field_12609, class_2756.field_12617));
}
