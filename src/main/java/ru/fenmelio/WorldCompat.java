/*
 * Static helper, not instantiable, that forwards updateNeighborsAlways to world.method_8452 with a
 * null final argument.
 */
package ru.fenmelio;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

final class WorldCompat {
    private WorldCompat() {
    }

    static void updateNeighborsAlways(class_3218 world, class_2338 pos, class_2248 block) {
        world.method_8452(pos, block, null);
    }
}
