// Stand-in for BlockItem (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

/**
 * In this stub, placement goes through only into air and plays no sound. Minecraft also places
 * into replaceable blocks, checks collisions and plays the placement sound.
 */
public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        block.item = this;
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1750 placement = new class_1750(context);
        class_1937 world = placement.method_8045();
        class_2338 pos = placement.method_8037();
        class_2680 state = world.method_8320(pos).method_27852(class_2246.AIR) ? block.method_9605(placement) : null;
        if (state == null) {
            return class_1269.field_5814;
        }
        world.method_8652(pos, state, 11);
        block.method_9567(world, pos, state, placement.method_8036(), placement.method_8041());
        placement.method_8041().method_57008(1, placement.method_8036());
        return class_1269.field_5812;
    }
}
