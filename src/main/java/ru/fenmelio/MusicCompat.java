/*
 * Reads jukebox songs from the world's registry. It can list them all as MusicTrack values
 * (registry id plus description text), look one up as a track, or return the raw registry entry
 * for playback.
 */
package ru.fenmelio;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_9793;

final class MusicCompat {
    private MusicCompat() {
    }

    /**
     * Yields one track per entry that has a registry key; an entry without a key gives an empty
     * stream and is skipped.
     */
    static List<MusicTrack> tracks(class_1937 world) {
        return RegistryCompat.jukeboxSongs(world.method_30349()).method_42017()
            .flatMap(song -> song.method_40230().stream().map(key -> new MusicTrack(
                key.method_29177(),
                song.comp_349().comp_2836().getString()
            )))
            .toList();
    }

    /**
     * Returns an empty Optional when no song is registered under the id. The given id is reused as
     * the track id.
     */
    static Optional<MusicTrack> resolve(class_1937 world, class_2960 id) {
        class_5321<class_9793> key = class_5321.method_29179(class_7924.field_52176, id);
        return RegistryCompat.jukeboxSongs(world.method_30349()).method_46746(key)
            .map(song -> new MusicTrack(id, song.comp_349().comp_2836().getString()));
    }

    static Optional<class_6880.class_6883<class_9793>> entry(class_1937 world, class_2960 id) {
        return RegistryCompat.jukeboxSongs(world.method_30349()).method_46746(
            class_5321.method_29179(class_7924.field_52176, id)
        );
    }
}
