/*
 * Base block entity that nests all subclass data inside one compound under a single key, so
 * subclasses only fill or read a plain compound through two hooks. Saving builds a fresh compound,
 * lets writeCompatData fill it and stores it. Loading hands readCompatData either that compound
 * or, when the key is absent, a compound rebuilt from the same fields stored as top-level keys of
 * the older layout. Both overrides are final, so a subclass cannot skip the nesting.
 */
package ru.fenmelio;

import com.mojang.serialization.Codec;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2503;
import net.minecraft.class_2519;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_4844;
import net.minecraft.class_7225;

abstract class CompatBlockEntity extends class_2586 {
    /**
     * Keeping subclass data under one key stops it colliding with the keys the parent class
     * writes.
     */
    private static final String DATA_KEY = "red_station_data";

    protected CompatBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    @Override
    protected final void method_11007(class_11372 view) {
        // Parent data is written first; the nested compound is added alongside it, even when
        // writeCompatData leaves it empty.
        super.method_11007(view);
        class_2487 nbt = new class_2487();
        writeCompatData(nbt);
        view.method_71468(DATA_KEY, class_2487.field_25128, nbt);
    }

    @Override
    protected final void method_11014(class_11368 view) {
        super.method_11014(view);
        // Falls back to readLegacyData only when no nested compound exists, so once data is saved
        // in the new layout the legacy keys are never read again.
        readCompatData(view.method_71426(DATA_KEY, class_2487.field_25128).orElseGet(() -> readLegacyData(view)), view.method_71414());
    }

    /**
     * Copies each legacy field only if present, except the two boolean flags, which are always
     * written and default to false. The queue and relay lists come in as plain string and long
     * lists and are rebuilt as NBT list tags of string and long elements, so readers see the same
     * shapes as nested data.
     */
    private static class_2487 readLegacyData(class_11368 view) {
        class_2487 nbt = new class_2487();
        copyCompound(view, nbt, "Configuration");
        copyCompound(view, nbt, "RedIdAccess");
        copyString(view, nbt, "ConfigurationLanguage");
        copyString(view, nbt, "RedIdName");
        copyString(view, nbt, "MusicSong");
        copyString(view, nbt, "MusicPausedSong");
        copyString(view, nbt, "VoiceCommand");
        copyLong(view, nbt, "LinkedHub");
        copyLong(view, nbt, "Owner");
        copyLong(view, nbt, "MusicTicks");
        nbt.method_10556("MusicRepeat", view.method_71433("MusicRepeat", false));
        nbt.method_10556("MusicShuffle", view.method_71433("MusicShuffle", false));
        view.method_71426("RedIdOwner", class_4844.field_25122).ifPresent(uuid ->
                nbt.method_67494("RedIdOwner", class_4844.field_25122, uuid));
        view.method_71426("MusicQueue", Codec.STRING.listOf()).ifPresent(values -> {
            class_2499 list = new class_2499();
            values.forEach(value -> list.add(class_2519.method_23256(value)));
            nbt.method_10566("MusicQueue", list);
        });
        view.method_71426("LinkedRelays", Codec.LONG.listOf()).ifPresent(values -> {
            class_2499 list = new class_2499();
            values.forEach(value -> list.add(class_2503.method_23251(value)));
            nbt.method_10566("LinkedRelays", list);
        });
        return nbt;
    }

    /**
     * Missing or unreadable keys are skipped silently rather than written as defaults.
     */
    private static void copyCompound(class_11368 view, class_2487 nbt, String key) {
        view.method_71426(key, class_2487.field_25128).ifPresent(value -> nbt.method_10566(key, value));
    }

    private static void copyString(class_11368 view, class_2487 nbt, String key) {
        view.method_71441(key).ifPresent(value -> nbt.method_10582(key, value));
    }

    private static void copyLong(class_11368 view, class_2487 nbt, String key) {
        view.method_71440(key).ifPresent(value -> nbt.method_10544(key, value));
    }

    protected abstract void writeCompatData(class_2487 nbt);

    protected abstract void readCompatData(class_2487 nbt, class_7225.class_7874 registryLookup);

    /**
     * Exposes method_38244 with a registry lookup to subclasses that need a full compound of this
     * entity.
     */
    protected final class_2487 createCompatNbt(class_7225.class_7874 registryLookup) {
        return method_38244(registryLookup);
    }
}
