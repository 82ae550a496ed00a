// Stand-in for the game's dynamic registry manager: a plain stand-in, not the real code; holds the jukebox-song registry.
package standin;

import java.util.Optional;
import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_6880;
import net.minecraft.class_7225;
import net.minecraft.class_7924;
import net.minecraft.class_9793;

public final class RegistryManager implements class_5455 {
    private final class_2370<class_9793> jukeboxSongs = new class_2370<>(class_7924.field_52176);

    public class_6880.class_6883<class_9793> addJukeboxSong(String id, String description, float lengthInSeconds) {
        class_2960 songId = class_2960.method_12829(id);
        class_3414 sound = class_3414.method_47908(songId);
        class_5321<class_3414> soundKey = class_5321.method_29179(class_7924.SOUND_EVENT, songId);
        class_9793 song = new class_9793(new class_6880.class_6883<>(soundKey, sound), class_2561.method_43470(description), lengthInSeconds, 1);
        return jukeboxSongs.add(class_5321.method_29179(class_7924.field_52176, songId), song);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Optional<class_7225.class_7226<T>> getOptionalWrapper(class_5321<? extends class_2378<? extends T>> registryRef) {
        // Only the jukebox-song key finds a registry here; any other key gives an empty Optional,
        // whereas the game's manager serves every dynamic registry it was built with.
        return registryRef.equals(class_7924.field_52176) ? Optional.of((class_7225.class_7226<T>) (Object) jukeboxSongs) : Optional.empty();
    }
}
