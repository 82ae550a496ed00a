/*
 * Turns client-side speaker payloads into wire records for sending, and hands incoming status
 * wires to an open speaker screen. initialize must run once at client start, as FenmeLioClient
 * does.
 */
package ru.fenmelio.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_437;

import ru.fenmelio.NetworkCompatPayloads;
import ru.fenmelio.SpeakerAccessPayload;
import ru.fenmelio.SpeakerActionPayload;
import ru.fenmelio.UpdateSpeakerConfigPayload;

final class NetworkCompatClient {
    private NetworkCompatClient() {
    }

    static void initialize() {
        ClientPlayNetworking.registerGlobalReceiver(
                NetworkCompatPayloads.StatusWire.ID,
                (wire, context) -> {
                    // The status is dropped when the current screen is not a SmartSpeakerScreen.
                    class_437 currentScreen = context.client().field_1755;
                    if (currentScreen instanceof SmartSpeakerScreen screen) {
                        screen.updateStatus(wire.pos(), wire.runtimeData(), wire.accessData());
                    }
                }
        );
    }

    /**
     * Each send copies only the listed payload fields into its wire record, so a field added to a
     * payload is not sent until the wire type carries it too.
     */
    static void send(SpeakerAccessPayload payload) {
        ClientPlayNetworking.send(new NetworkCompatPayloads.AccessWire(
                payload.pos(),
                payload.action(),
                payload.player(),
                payload.role()
        ));
    }

    static void send(SpeakerActionPayload payload) {
        ClientPlayNetworking.send(new NetworkCompatPayloads.ActionWire(
                payload.pos(),
                payload.action(),
                payload.value()
        ));
    }

    static void send(UpdateSpeakerConfigPayload payload) {
        ClientPlayNetworking.send(new NetworkCompatPayloads.ConfigWire(
                payload.pos(),
                payload.configuration()
        ));
    }
}
