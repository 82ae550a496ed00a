/*
 * Registers two speaker sound events in the game's sound registry when the class loads. Each path
 * becomes a mod id, and that id serves as both the registry key and the sound id.
 */
package ru.fenmelio;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public final class ModSounds {
    public static final class_3414 SPEAKER_ON = register("speaker_on");
    public static final class_3414 SPEAKER_OFF = register("speaker_off");

    private ModSounds() {
    }

    private static class_3414 register(String path) {
        class_2960 id = FenmeLioMod.id(path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    /**
     * Calling this loads the class, which runs the static registrations above.
     */
    public static void initialize() {
    }
}
