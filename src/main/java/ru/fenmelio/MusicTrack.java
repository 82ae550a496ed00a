/*
 * Pairs a jukebox song's registry id with its readable name.
 */
package ru.fenmelio;

import net.minecraft.class_2960;

public record MusicTrack(class_2960 id, String displayName) {
}
