// Stand-in for DataFixerUpper's Codec: a plain stand-in, not the real code.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraft.class_2499;
import net.minecraft.class_2503;
import net.minecraft.class_2509;
import net.minecraft.class_2514;
import net.minecraft.class_2519;
import net.minecraft.class_2520;

// Encodes to and decodes from NBT only; a value of the wrong shape throws, where the real codec returns an error result.
public interface Codec<A> {
    Codec<Dynamic<?>> PASSTHROUGH = of(tag -> new Dynamic<>(class_2509.field_11560, tag),
            dynamic -> dynamic.convert(class_2509.field_11560).getValue());
    PrimitiveCodec<String> STRING = of(tag -> ((class_2519) tag).comp_3831(), class_2519::new);
    PrimitiveCodec<Long> LONG = of(tag -> ((class_2514) tag).method_10699(), class_2503::new);

    A read(class_2520 tag);

    class_2520 write(A value);

    /**
     * ops is ignored and the NBT element comes back bare, whereas the real encodeStart and parse
     * return a DataResult and use the given ops.
     */
    @SuppressWarnings("unchecked")
    default <T> T encodeStart(DynamicOps<T> ops, A value) {
        return (T) write(value);
    }

    default <T> A parse(DynamicOps<T> ops, T input) {
        return read((class_2520) input);
    }

    default Codec<List<A>> listOf() {
        return of(tag -> {
            List<A> values = new ArrayList<>();
            ((class_2499) tag).forEach(element -> values.add(read(element)));
            return values;
        }, values -> {
            class_2499 list = new class_2499();
            values.forEach(value -> list.add(write(value)));
            return list;
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(tag -> to.apply(read(tag)), value -> write(from.apply(value)));
    }

    static <A> PrimitiveCodec<A> of(Function<class_2520, A> reader, Function<A, class_2520> writer) {
        return new PrimitiveCodec<>() {
            @Override
            public A read(class_2520 tag) {
                return reader.apply(tag);
            }

            @Override
            public class_2520 write(A value) {
                return writer.apply(value);
            }
        };
    }
}
