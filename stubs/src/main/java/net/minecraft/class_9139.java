// Stand-in for Minecraft's PacketCodec (network.codec.PacketCodec): a plain stand-in, not the real code.
package net.minecraft;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import java.util.function.BiFunction;
import java.util.function.Function;

// Payloads are handed over as objects, so codecs are inert values.
public interface class_9139<B, V> {
    /**
     * Each tuple builder ignores its codecs, getters and factory, unlike the game's
     * PacketCodec.tuple, which encodes and decodes the fields in order.
     */
    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> c1, Function<C, T1> g1,
            class_9139<? super B, T2> c2, Function<C, T2> g2, BiFunction<T1, T2, C> factory) {
        return new class_9139<>() {
        };
    }

    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(class_9139<? super B, T1> c1, Function<C, T1> g1,
            class_9139<? super B, T2> c2, Function<C, T2> g2, class_9139<? super B, T3> c3, Function<C, T3> g3,
            Function3<T1, T2, T3, C> factory) {
        return new class_9139<>() {
        };
    }

    static <B, C, T1, T2, T3, T4> class_9139<B, C> method_56905(class_9139<? super B, T1> c1, Function<C, T1> g1,
            class_9139<? super B, T2> c2, Function<C, T2> g2, class_9139<? super B, T3> c3, Function<C, T3> g3,
            class_9139<? super B, T4> c4, Function<C, T4> g4, Function4<T1, T2, T3, T4, C> factory) {
        return new class_9139<>() {
        };
    }

    static <B, C, T1, T2, T3, T4, T5> class_9139<B, C> method_56906(class_9139<? super B, T1> c1, Function<C, T1> g1,
            class_9139<? super B, T2> c2, Function<C, T2> g2, class_9139<? super B, T3> c3, Function<C, T3> g3,
            class_9139<? super B, T4> c4, Function<C, T4> g4, class_9139<? super B, T5> c5, Function<C, T5> g5,
            Function5<T1, T2, T3, T4, T5, C> factory) {
        return new class_9139<>() {
        };
    }
}
