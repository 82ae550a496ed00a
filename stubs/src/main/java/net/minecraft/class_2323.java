// Stand-in for DoorBlock (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

/**
 * Only the half property exists here. Minecraft's door also tracks facing, hinge, open and powered
 * states.
 */
public class class_2323 extends class_2248 {
    public class_2323(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(class_2741.field_12533, class_2756.field_12617));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(class_2741.field_12533);
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        world.method_8652(pos.add(0, 1, 0), state.method_11657(class_2741.field_12533, class_2756.field_12609), 3);
    }
}
