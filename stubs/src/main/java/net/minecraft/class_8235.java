// Stand-in for RedstoneView (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public interface class_8235 extends class_1922 {
    default boolean method_49803(class_2338 pos) {
        for (class_2350 direction : class_2350.values()) {
            if (method_49807(pos.offset(direction), direction)) {
                return true;
            }
        }
        return false;
    }

    default boolean method_49807(class_2338 pos, class_2350 direction) {
        return method_8320(pos).method_27852(class_2246.field_10002);
    }
}
