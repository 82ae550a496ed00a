/*
 * Bundles the speaker position, three NBT compounds and the device limit for the screen.
 */
package ru.fenmelio;

import net.minecraft.class_2338;
import net.minecraft.class_2487;

public record SmartSpeakerScreenData(class_2338 pos, class_2487 configuration, class_2487 runtimeData,
									 int deviceLimit, class_2487 accessData) {
}
