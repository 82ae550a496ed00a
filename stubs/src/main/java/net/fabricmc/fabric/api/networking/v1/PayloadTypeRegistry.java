// Stand-in for PayloadTypeRegistry (Fabric API): a plain stand-in, not the real code.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public interface PayloadTypeRegistry<B extends class_2540> {
    static PayloadTypeRegistry<class_9129> playC2S() {
        return Ids.C2S;
    }

    static PayloadTypeRegistry<class_9129> playS2C() {
        return Ids.S2C;
    }

    <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec);

    boolean isRegistered(class_8710.class_9154<?> id);

    /**
     * Only ids are kept; the codec goes into the returned pair and never encodes anything, unlike
     * Fabric API.
     */
    final class Ids<B extends class_2540> implements PayloadTypeRegistry<B> {
        private static final Ids<class_9129> C2S = new Ids<>(), S2C = new Ids<>();
        private final Set<class_8710.class_9154<?>> ids = new HashSet<>();

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
            if (!ids.add(id)) {
                throw new IllegalArgumentException("Packet type " + id.comp_2242() + " is already registered!");
            }
            return new class_8710.class_9155(id, codec);
        }

        @Override
        public boolean isRegistered(class_8710.class_9154<?> id) {
            return ids.contains(id);
        }
    }
}
