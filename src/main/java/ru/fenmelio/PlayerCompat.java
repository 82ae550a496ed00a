/*
 * Shortcuts for a server player's world and for the language code from the player's client
 * settings.
 */
package ru.fenmelio;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

final class PlayerCompat {
    private PlayerCompat() {
    }

    static class_3218 world(class_3222 player) {
        return player.method_51469();
    }

    static String language(class_3222 player) {
        return player.method_53823().comp_1951();
    }
}
