/*
 * Tells whether a block is an instance of class_8886.
 */
package ru.fenmelio;

import net.minecraft.class_2248;
import net.minecraft.class_8886;

final class BlockCompat {
    private BlockCompat() {
    }

    static boolean isCrafter(class_2248 block) {
        return block instanceof class_8886;
    }

}
