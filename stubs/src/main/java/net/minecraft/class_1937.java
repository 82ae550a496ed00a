// Stand-in for World (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import org.jetbrains.annotations.Nullable;

/**
 * method_8652 ignores its flags: it only changes map entries, runs method_66388 on a server world,
 * and replaces or updates block entities. It sends no neighbor or client updates, unlike
 * Minecraft. method_8492 does nothing, so method_8452 notifies no block. method_8530 reads day
 * from the time of day alone, whereas Minecraft uses the sky's ambient darkness.
 */
public abstract class class_1937 implements class_1936 {
    public final boolean field_9236;
    final Map<class_2338, class_2680> states = new HashMap<>();
    final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    final Set<Long> unloadedChunks = new HashSet<>();
    long time;
    long timeOfDay;
    boolean raining;
    boolean thundering;

    protected class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    static long chunk(class_2338 pos) {
        return (long) (pos.method_10263() >> 4) << 32 | (pos.method_10260() >> 4) & 0xFFFFFFFFL;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = states.get(pos);
        return state == null ? class_2246.AIR.method_9564() : state;
    }

    @Override
    @Nullable
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    @Override
    public boolean method_22340(class_2338 pos) {
        return !unloadedChunks.contains(chunk(pos));
    }

    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        pos = pos.method_10062();
        class_2680 old = method_8320(pos);
        if (old == state) {
            return false;
        }
        if (state.method_27852(class_2246.AIR)) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        if (old.method_26204() == state.method_26204()) {
            class_2586 blockEntity = blockEntities.get(pos);
            if (blockEntity != null) {
                blockEntity.state = state;
            }
            return true;
        }
        if (this instanceof class_3218 serverWorld) {
            old.method_26204().method_66388(old, serverWorld, pos, false);
        }
        class_2586 removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.method_11012();
        }
        if (state.method_26204() instanceof class_2343 provider) {
            class_2586 created = provider.method_10123(pos, state);
            if (created != null) {
                created.field_11863 = this;
                blockEntities.put(pos, created);
            }
        }
        return true;
    }

    public boolean method_8530() {
        return Math.floorMod(timeOfDay, 24000L) < 12000L;
    }

    public boolean method_23886() {
        return !method_8530();
    }

    public boolean method_8419() {
        return raining;
    }

    public boolean method_8546() {
        return thundering;
    }

    public long method_8510() {
        return time;
    }

    public abstract void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags);

    public void method_8452(class_2338 pos, class_2248 sourceBlock, @Nullable class_9904 orientation) {
        for (class_2350 direction : class_2350.values()) {
            method_8492(pos.offset(direction), sourceBlock, orientation);
        }
    }

    public void method_8492(class_2338 pos, class_2248 sourceBlock, @Nullable class_9904 orientation) {
    }
}
