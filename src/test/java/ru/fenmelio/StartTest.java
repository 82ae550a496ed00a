/*
 * Checks that one run of the mod's server start-up puts every block, item, block entity, screen
 * handler, network payload, automation sensor and event listener in place under the red_station
 * namespace, and that client start-up adds the screen provider and the status receiver. Each test
 * runs a Loader entry point first, then reads the global registries and the Fabric networking and
 * event APIs directly.
 */
package ru.fenmelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3929;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;
import ru.fenmelio.api.AutomationSensorType;
import ru.fenmelio.api.FenmeLioApi;
import standin.Loader;

class StartTest {
    /**
     * Builds every id these lookups use; all share the red_station namespace, so id("hub") names
     * the same path in each registry.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("red_station", path);
    }

    @Test
    void serverStartRegistersEverything() {
        // assertSame checks identity, so each registry entry must be the very object the mod keeps
        // in its own static field, not an equal copy.
        Loader.runMain();
        assertSame(ModBlocks.SMART_SPEAKER, class_7923.field_41175.get(id("smart_speaker")));
        assertSame(ModBlocks.HUB, class_7923.field_41175.get(id("hub")));
        // The hub's item is whatever the block's method_8389 returns, so the item registered under
        // hub must be that same object.
        assertSame(ModBlocks.HUB.method_8389(), class_7923.field_41178.get(id("hub")));
        assertTrue(class_7923.field_41178.get(id("smart_speaker")) instanceof class_1747);
        assertSame(ModItems.REMOTE, class_7923.field_41178.get(id("remote")));
        assertSame(ModItems.SMART_RELAY, class_7923.field_41178.get(id("smart_relay")));
        assertSame(ModBlockEntities.SMART_SPEAKER, class_7923.field_41181.get(id("smart_speaker")));
        assertSame(ModBlockEntities.HUB, class_7923.field_41181.get(id("hub")));
        // List equality compares position by position, so the red_station entry must list speaker,
        // hub, remote and relay in exactly this order.
        assertEquals(List.of(ModBlocks.SMART_SPEAKER.method_8389(), ModBlocks.HUB.method_8389(), ModItems.REMOTE, ModItems.SMART_RELAY),
                class_7923.field_44687.get(id("red_station")).getEntries().stream().map(class_1799::getItem).toList());
        assertNotNull(class_7923.field_41172.get(id("speaker_on")));
        assertNotNull(class_7923.field_41172.get(id("speaker_off")));
        assertSame(ModScreenHandlers.SMART_SPEAKER, class_7923.field_41187.get(id("smart_speaker")));
        // Each client-to-server payload needs both a registered type and a server receiver; a type
        // registered without a handler fails this check.
        for (var type : List.of(NetworkCompatPayloads.ConfigWire.ID, NetworkCompatPayloads.ActionWire.ID, NetworkCompatPayloads.AccessWire.ID)) {
            assertTrue(PayloadTypeRegistry.playC2S().isRegistered(type) && ServerPlayNetworking.hasReceiver(type));
        }
        // Only the server-to-client type is checked here; the matching client receiver is checked
        // in the client test.
        assertTrue(PayloadTypeRegistry.playS2C().isRegistered(NetworkCompatPayloads.StatusWire.ID));
        // limit(6) checks only the first six sensors, so sensors registered later, such as the one
        // VoiceJobsTest adds, do not disturb this check, while the built-in six must lead in this
        // order.
        assertEquals(List.of("day", "night", "raining", "thundering", "player_nearby", "redstone_signal"),
                FenmeLioApi.getAutomationSensors().stream().limit(6).map(AutomationSensorType::id).map(class_2960::method_12832).toList());
        // Only a non-zero listener count is checked, so the listeners are present but never
        // invoked here.
        assertTrue(ServerMessageEvents.ALLOW_CHAT_MESSAGE.listenerCount() > 0 && PlayerBlockBreakEvents.BEFORE.listenerCount() > 0
                && ServerTickEvents.END_WORLD_TICK.listenerCount() > 0);
    }

    @Test
    void clientStartPairsTheScreenAndTheStatusReceiver() {
        // Client start-up runs alone here; both the screen provider and the status receiver must
        // come from it.
        Loader.runClient();
        assertNotNull(class_3929.getProvider(ModScreenHandlers.SMART_SPEAKER));
        assertTrue(ClientPlayNetworking.hasReceiver(NetworkCompatPayloads.StatusWire.ID));
    }
}
