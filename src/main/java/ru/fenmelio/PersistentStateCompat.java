/*
 * Loads or creates a world-saved state object by id. It adapts a pair of read and write functions
 * into the codec that the game's state manager expects. The passthrough codec converts the stored
 * value to NBT and casts it to a compound, so stored data must be a compound. factory builds a new
 * state when nothing is saved.
 */
package ru.fenmelio;

import com.mojang.serialization.Codec;
import com.mojang.serialization.Dynamic;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_3218;

final class PersistentStateCompat {
    private PersistentStateCompat() {
    }

    static <T extends class_18> T get(
        class_3218 world,
        String id,
        Supplier<T> factory,
        Function<class_2487, T> reader,
        Function<T, class_2487> writer
    ) {
        Codec<T> codec = Codec.PASSTHROUGH.xmap(
            dynamic -> reader.apply((class_2487) dynamic.convert(class_2509.field_11560).getValue()),
            state -> new Dynamic<>(class_2509.field_11560, writer.apply(state))
        );
        return world.method_17983().method_17924(
            new class_10741<>(id, factory, codec, null)
        );
    }
}
