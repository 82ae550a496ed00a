/*
 * Registers the smart speaker's screen handler type under the mod's id when the class loads.
 * Calling the empty initialize forces that load.
 */
package ru.fenmelio;

import net.minecraft.class_2378;
import net.minecraft.class_3917;
import net.minecraft.class_7923;

public final class ModScreenHandlers {
    public static final class_3917<SmartSpeakerScreenHandler> SMART_SPEAKER = class_2378.method_10230(
        class_7923.field_41187,
        FenmeLioMod.id("smart_speaker"),
        ScreenHandlerCompat.create()
    );

    private ModScreenHandlers() {
    }

    public static void initialize() {
    }
}
