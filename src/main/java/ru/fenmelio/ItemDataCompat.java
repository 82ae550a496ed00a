/*
 * Registers a block-position item data component for a link target and wraps setting, reading and
 * removing it on stacks. Registration happens when the class is first initialized, which the empty
 * initialize call triggers.
 */
package ru.fenmelio;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

import org.jetbrains.annotations.Nullable;

final class ItemDataCompat {
    /**
     * Registered in a static initializer, so it exists as soon as this class is first used; it
     * uses class_2338.field_25064 as its codec.
     */
    private static final class_9331<class_2338> LINK_TARGET = class_2378.method_10230(class_7923.field_49658, FenmeLioMod.id("link_target"),
            class_9331.<class_2338>method_57873()
                    .method_57881(class_2338.field_25064)
                    .method_57880());

    private ItemDataCompat() {
    }

    static void initialize() {
    }

    static void setLinkTarget(class_1799 stack, class_2338 pos) {
        stack.method_57379(LINK_TARGET, pos);
    }

    @Nullable
    static class_2338 getLinkTarget(class_1799 stack) {
        // Returns null when the stack has no link target.
        return stack.method_58694(LINK_TARGET);
    }

    static void removeLinkTarget(class_1799 stack) {
        stack.method_57381(LINK_TARGET);
    }

    /**
     * Passes amount and player straight to method_57008.
     */
    static void decrementUnlessCreative(class_1799 stack, int amount, class_3222 player) {
        stack.method_57008(amount, player);
    }

}
