// Stand-in for Fabric API's BlockApiLookup (Fabric API): a plain stand-in, not the real code.
package net.fabricmc.fabric.api.lookup.v1.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import org.jetbrains.annotations.Nullable;

public interface BlockApiLookup<A, C> {
    static <A, C> BlockApiLookup<A, C> get(class_2960 lookupId, Class<A> apiClass, Class<C> contextClass) {
        return BlockApiLookupImpl.get(lookupId, apiClass, contextClass);
    }

    @Nullable
    A find(class_1937 world, class_2338 pos, @Nullable class_2680 state, @Nullable class_2586 blockEntity, C context);

    @Nullable
    default A find(class_1937 world, class_2338 pos, C context) {
        return find(world, pos, null, null, context);
    }

    void registerForBlocks(BlockApiProvider<A, C> provider, class_2248... blocks);

    @FunctionalInterface
    interface BlockApiProvider<A, C> {
        @Nullable
        A find(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_2586 blockEntity, C context);
    }
}

final class BlockApiLookupImpl<A, C> implements BlockApiLookup<A, C> {
    private static final Map<class_2960, BlockApiLookupImpl<?, ?>> LOOKUPS = new HashMap<>();
    private final Class<A> apiClass;
    private final Class<C> contextClass;
    /**
     * Keeps every provider given for a block, and find tries them in order, while Fabric API keeps
     * only the first per block and logs the duplicate.
     */
    private final Map<class_2248, List<BlockApiProvider<A, C>>> providers = new HashMap<>();

    private BlockApiLookupImpl(Class<A> apiClass, Class<C> contextClass) {
        this.apiClass = apiClass;
        this.contextClass = contextClass;
    }

    @SuppressWarnings("unchecked")
    static synchronized <A, C> BlockApiLookup<A, C> get(class_2960 id, Class<A> apiClass, Class<C> contextClass) {
        BlockApiLookupImpl<?, ?> lookup = LOOKUPS.computeIfAbsent(id, ignored -> new BlockApiLookupImpl<>(apiClass, contextClass));
        if (lookup.apiClass != apiClass || lookup.contextClass != contextClass) {
            throw new IllegalArgumentException("Lookup " + id + " already exists with other classes");
        }
        return (BlockApiLookup<A, C>) lookup;
    }

    @Override
    @Nullable
    public A find(class_1937 world, class_2338 pos, @Nullable class_2680 state, @Nullable class_2586 blockEntity, C context) {
        class_2680 actualState = state == null ? world.method_8320(pos) : state;
        class_2586 actualBlockEntity = blockEntity == null ? world.method_8321(pos) : blockEntity;
        // Only per-block providers are tried; Fabric API's block-entity and fallback providers do
        // not exist here.
        for (BlockApiProvider<A, C> provider : providers.getOrDefault(actualState.method_26204(), List.of())) {
            A api = provider.find(world, pos, actualState, actualBlockEntity, context);
            if (api != null) {
                return api;
            }
        }
        return null;
    }

    @Override
    public synchronized void registerForBlocks(BlockApiProvider<A, C> provider, class_2248... blocks) {
        for (class_2248 block : blocks) {
            providers.computeIfAbsent(block, ignored -> new ArrayList<>()).add(provider);
        }
    }
}
