/*
 * Fetches from the given class_7225.class_7874 the class_7225.class_7226 of class_9793 entries
 * found under class_7924.field_52176.
 */
package ru.fenmelio;

import net.minecraft.class_7225;
import net.minecraft.class_7924;
import net.minecraft.class_9793;

final class RegistryCompat {
    private RegistryCompat() {
    }

    static class_7225.class_7226<class_9793> jukeboxSongs(class_7225.class_7874 registries) {
        return registries.method_46762(class_7924.field_52176);
    }
}
