/*
 * Wraps the game's jukebox playback manager for one block position, so a speaker can start, stop,
 * advance and query a song. The manager reports state changes through the supplied Runnable. start
 * stops any song that is already playing before it starts the new one.
 */
package ru.fenmelio;

import java.util.Optional;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_6880;
import net.minecraft.class_9793;
import net.minecraft.class_9794;

final class MusicPlayerCompat {
    private final class_9794 manager;
    private final class_2338 pos;

    MusicPlayerCompat(Runnable changed, class_2338 pos) {
        this.pos = pos;
        this.manager = new class_9794(changed::run, pos);
    }

    /**
     * Returns false without touching the current song when the track id is not a registered
     * jukebox song.
     */
    boolean start(class_1937 world, MusicTrack track) {
        Optional<class_6880.class_6883<class_9793>> entry = MusicCompat.entry(world, track.id());
        if (entry.isEmpty()) {
            return false;
        }
        if (manager.method_60754()) {
            manager.method_60755(world, world.method_8320(pos));
        }
        manager.method_60757(world, entry.get());
        return true;
    }

    void stop(class_1937 world, class_2680 state) {
        manager.method_60755(world, state);
    }

    /**
     * When nothing is playing, a server world still broadcasts the jukebox stop world event at
     * this position.
     */
    void stopForRemoval(class_1937 world, class_2680 state) {
        if (manager.method_60754()) {
            manager.method_60755(world, state);
        } else if (world instanceof class_3218 serverWorld) {
            // 1011: jukebox stop world event
            serverWorld.method_8444(null, 1011, pos, 0);
        }
    }

    void tick(class_1937 world, class_2680 state) {
        manager.method_60760(world, state);
    }

    boolean isPlaying() {
        return manager.method_60754();
    }

    /**
     * Counts ticks from the start of the current song, as reported by the manager.
     */
    long ticksSinceStarted() {
        return manager.method_60761();
    }
}
