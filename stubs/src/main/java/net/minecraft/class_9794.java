// Stand-in for JukeboxManager (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_9794 {
    private final class_9795 notifier;
    private final class_2338 pos;
    @Nullable
    private class_6880<class_9793> song;
    private long ticks;

    public class_9794(class_9795 notifier, class_2338 pos) {
        this.notifier = notifier;
        this.pos = pos;
    }

    public boolean method_60754() {
        return song != null;
    }

    public long method_60761() {
        return ticks;
    }

    /**
     * Starting a song here only records it, resets the count and notifies; the game's jukebox
     * manager also sends a world event to start the music.
     */
    public void method_60757(class_1936 world, class_6880<class_9793> song) {
        this.song = song;
        this.ticks = 0L;
        notifier.notifyChange();
    }

    public void method_60755(class_1936 world, @Nullable class_2680 state) {
        if (song != null) {
            song = null;
            ticks = 0L;
            world.method_8444(null, 1011, pos, 0);
            notifier.notifyChange();
        }
    }

    public void method_60760(class_1936 world, @Nullable class_2680 state) {
        if (song != null && ++ticks >= Math.ceil(song.comp_349().comp_2837() * 20.0F)) {
            method_60755(world, state);
        }
    }

    @FunctionalInterface
    public interface class_9795 {
        void notifyChange();
    }
}
