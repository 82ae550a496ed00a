// Stand-in for ActionResult (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public sealed interface class_1269 permits class_1269.class_9860, class_1269.class_9859, class_1269.class_9857 {
    class_9860 field_5812 = new class_9860();
    class_9859 field_5811 = new class_9859();
    class_9857 field_5814 = new class_9857();

    record class_9860() implements class_1269 {
    }

    record class_9859() implements class_1269 {
    }

    record class_9857() implements class_1269 {
    }
}
