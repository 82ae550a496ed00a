/*
 * Carries a speaker position with runtime and access data as class_2487 trees.
 */
package ru.fenmelio;

import net.minecraft.class_2338;
import net.minecraft.class_2487;

public record SpeakerStatusPayload(class_2338 pos, class_2487 runtimeData, class_2487 accessData) {
}
