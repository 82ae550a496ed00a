/*
 * Base block with a block entity that turns a constructor-supplied factory into the block's codec
 * and routes two engine callbacks into abstract hooks with fixed signatures. Use goes straight to
 * onUseCompat, and the replaced callback runs onBlockReplacedCompat before the parent's handling.
 * A static helper picks a ticker only when the entity type matches.
 */
package ru.fenmelio;

import com.mojang.serialization.MapCodec;

import java.util.function.Function;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

abstract class CompatBlockWithEntity extends class_2237 {
    /**
     * Built once per block instance from the factory passed to the constructor.
     */
    private final MapCodec<? extends class_2237> codec;

    protected CompatBlockWithEntity(class_4970.class_2251 settings, Function<class_4970.class_2251, ? extends class_2237> factory) {
        super(settings);
        this.codec = method_54094(factory);
    }

    protected final MapCodec<? extends class_2237> method_53969() {
        return codec;
    }

    protected final class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return onUseCompat(state, world, pos, player, hit);
    }

    @Override
    protected final void method_66388(class_2680 state, class_3218 world, class_2338 pos, boolean moved) {
        onBlockReplacedCompat(state, world, pos);
        super.method_66388(state, world, pos, moved);
    }

    protected abstract void onBlockReplacedCompat(class_2680 state, class_1937 world, class_2338 pos);

    protected abstract class_1269 onUseCompat(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit);

    /**
     * Returns the ticker only when both types are the very same object, which is what makes the
     * unchecked cast sound; any other type yields null, meaning no ticker.
     */
    protected static <E extends class_2586, A extends class_2586> class_5558<A> validateTickerCompat(class_2591<A> actual, class_2591<E> expected, class_5558<? super E> ticker) {
        return actual == expected ? (class_5558<A>) ticker : null;
    }
}
