// Stand-in for ServerPlayNetworking (Fabric API): a plain stand-in, not the real code.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        if (!PayloadTypeRegistry.playC2S().isRegistered(type)) {
            throw new IllegalArgumentException("No client-to-server payload type registered as " + type.comp_2242());
        }
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static boolean hasReceiver(class_8710.class_9154<?> type) {
        return RECEIVERS.containsKey(type);
    }

    /**
     * Only the client's own player gets the payload, in this same call with nothing encoded. For
     * any other player it is dropped, where Fabric API sends it over that player's connection.
     */
    public static void send(class_3222 player, class_8710 payload) {
        if (!PayloadTypeRegistry.playS2C().isRegistered(payload.method_56479())) {
            throw new IllegalArgumentException("Payload type " + payload.method_56479().comp_2242() + " is not registered server-to-client");
        }
        if (player == class_310.getInstance().player) {
            ClientPlayNetworking.deliver(payload);
        }
    }

    @SuppressWarnings("unchecked")
    public static void deliver(class_3222 player, class_8710 payload) {
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479());
        if (handler != null) {
            handler.receive(payload, () -> player);
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_3222 player();
    }
}
