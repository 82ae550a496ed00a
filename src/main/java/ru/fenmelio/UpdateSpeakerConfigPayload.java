/*
 * Carries a speaker position and its configuration as a class_2487 tree.
 */
package ru.fenmelio;

import net.minecraft.class_2338;
import net.minecraft.class_2487;

public record UpdateSpeakerConfigPayload(class_2338 pos, class_2487 configuration) {
}
