// Stand-in for BlockEntity (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.Optional;
import org.jetbrains.annotations.Nullable;

public abstract class class_2586 {
    final class_2591<?> type;
    @Nullable
    protected class_1937 field_11863;
    protected final class_2338 field_11867;
    class_2680 state;
    private boolean removed;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        if (!type.supports(state)) {
            throw new IllegalStateException("Invalid block entity " + getClass().getSimpleName() + " state at " + pos + ", got " + state);
        }
        this.type = type;
        this.field_11867 = pos.method_10062();
        this.state = state;
    }

    protected void method_11007(class_11372 view) {
    }

    protected void method_11014(class_11368 view) {
    }

    public final class_2487 method_38244(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        method_11007(new class_11372() {
            @Override
            public <T> void method_71468(String key, Codec<T> codec, T value) {
                nbt.method_67494(key, codec, value);
            }
        });
        return nbt;
    }

    void read(class_2487 nbt, class_7225.class_7874 registries) {
        method_11014(new class_11368() {
            @Override
            public <T> Optional<T> method_71426(String key, Codec<T> codec) {
                return nbt.method_67491(key, codec);
            }

            @Override
            public class_7225.class_7874 method_71414() {
                return registries;
            }

            @Override
            public boolean method_71433(String key, boolean fallback) {
                return nbt.method_68566(key, fallback);
            }

            @Override
            public Optional<String> method_71441(String key) {
                return nbt.method_10580(key) instanceof class_2519 string ? Optional.of(string.comp_3831()) : Optional.empty();
            }

            @Override
            public Optional<Long> method_71440(String key) {
                return nbt.method_10580(key) instanceof class_2514 number ? Optional.of(number.method_10699()) : Optional.empty();
            }
        });
    }

    @Nullable
    public class_1937 method_10997() {
        return field_11863;
    }

    public class_2338 method_11016() {
        return field_11867;
    }

    /**
     * Does nothing in this stub; Minecraft's markDirty, when the block entity has a world, flags
     * the chunk for saving and updates nearby comparators.
     */
    public void method_5431() {
    }

    public class_2680 method_11010() {
        return state;
    }

    public void method_11012() {
        removed = true;
    }

    public void method_10996() {
        removed = false;
    }

    @Nullable
    public class_2596<class_2602> method_38235() {
        return null;
    }

    public class_2487 method_16887(class_7225.class_7874 registries) {
        return new class_2487();
    }
}
