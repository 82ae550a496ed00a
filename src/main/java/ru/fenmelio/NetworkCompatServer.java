/*
 * Connects the speaker packets to Fabric networking. initialize registers the three request types
 * and the status type with their codecs. It then attaches receivers that turn each incoming record
 * into its payload record and pass it to ModNetworking. Fabric requires a payload type to be
 * registered before a receiver can be attached to it. sendStatus does the reverse, wrapping an
 * outgoing status payload in its packet record.
 */
package ru.fenmelio;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

final class NetworkCompatServer {
    private NetworkCompatServer() {
    }

    static void initialize() {
        PayloadTypeRegistry.playC2S().register(NetworkCompatPayloads.ConfigWire.ID, NetworkCompatPayloads.ConfigWire.CODEC);
        PayloadTypeRegistry.playC2S().register(NetworkCompatPayloads.ActionWire.ID, NetworkCompatPayloads.ActionWire.CODEC);
        PayloadTypeRegistry.playC2S().register(NetworkCompatPayloads.AccessWire.ID, NetworkCompatPayloads.AccessWire.CODEC);
        PayloadTypeRegistry.playS2C().register(NetworkCompatPayloads.StatusWire.ID, NetworkCompatPayloads.StatusWire.CODEC);
        // Global receivers apply to every player connection. The handlers read the open screen,
        // the world and block entities.
        ServerPlayNetworking.registerGlobalReceiver(
            NetworkCompatPayloads.ConfigWire.ID,
            (wire, context) -> ModNetworking.handleConfig(
                context.player(),
                new UpdateSpeakerConfigPayload(wire.pos(), wire.configuration())
            )
        );
        ServerPlayNetworking.registerGlobalReceiver(
            NetworkCompatPayloads.ActionWire.ID,
            (wire, context) -> ModNetworking.handleAction(
                context.player(),
                new SpeakerActionPayload(wire.pos(), wire.action(), wire.value())
            )
        );
        ServerPlayNetworking.registerGlobalReceiver(
            NetworkCompatPayloads.AccessWire.ID,
            (wire, context) -> ModNetworking.handleAccess(
                context.player(),
                new SpeakerAccessPayload(wire.pos(), wire.action(), wire.player(), wire.role())
            )
        );
    }

    /**
     * The position and both compounds are copied field by field into the packet record.
     */
    static void sendStatus(class_3222 player, SpeakerStatusPayload payload) {
        ServerPlayNetworking.send(
            player,
            new NetworkCompatPayloads.StatusWire(
                payload.pos(),
                payload.runtimeData(),
                payload.accessData()
            )
        );
    }
}
