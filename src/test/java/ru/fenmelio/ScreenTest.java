/*
 * Runs a smart speaker's client screen against the server handlers in one test world. Each test
 * starts the client loader, sets English, clears any open screen and places a speaker for Owner.
 * open makes a player use the speaker with an empty hand; the helpers then find the screen's
 * buttons and text fields, press them and tick the screen. Payloads sent with ClientPlayNetworking
 * reach the server handlers, and their results are checked through the speaker, the relay state
 * and the player's last message.
 */
package ru.fenmelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_5250;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import ru.fenmelio.NetworkCompatPayloads.AccessWire;
import ru.fenmelio.NetworkCompatPayloads.ActionWire;
import ru.fenmelio.NetworkCompatPayloads.ConfigWire;
import ru.fenmelio.SpeakerConfig.CommandAction;
import ru.fenmelio.api.FenmeLioApi;
import ru.fenmelio.client.SmartSpeakerScreen;
import standin.Language;
import standin.Loader;

class ScreenTest {
    private static final class_2338 POS = new class_2338(0, 64, 0);
    private class_3218 world;
    private class_3222 owner;
    private SmartSpeakerBlockEntity speaker;

    @BeforeEach
    void placeSpeaker() {
        Loader.runClient();
        Language.set("en_us");
        // Clearing the screen keeps one left over from an earlier test from being found by
        // screen().
        class_310.getInstance().setScreen(null);
        world = TestWorld.create();
        owner = TestWorld.player(world, "Owner", new class_2338(2, 64, 0));
        speaker = TestWorld.placeSpeaker(world, owner, POS);
    }

    private static SmartSpeakerScreen screen() {
        // The cast fails when no speaker screen is open, for example after save or cancel has
        // closed it.
        return (SmartSpeakerScreen) class_310.getInstance().field_1755;
    }

    /** The player uses the speaker with an empty hand. */
    private static void open(class_3222 player) {
        player.setMainHandStack(class_1799.field_8037);
        player.useItemOnBlock(POS, class_2350.field_11036);
    }

    /** The screen's button whose message has this key or reads with this text. */
    private static class_4185 button(String keyOrText) {
        // Matches the message's translation key or, for literal labels such as "Device 3" or "Bob
        // [Admin]", a substring of its text. The first match wins, and no match throws an
        // AssertionError.
        return screen().children().stream().filter(c -> c instanceof class_4185).map(c -> (class_4185) c)
                .filter(b -> keyOrText.equals(key(b.getMessage())) || b.getMessage().getString().contains(keyOrText))
                .findFirst().orElseThrow(() -> new AssertionError("no button " + keyOrText));
    }

    private static void press(String... buttons) {
        for (String name : buttons) {
            // Each press must report it was handled, and the button name becomes the failure
            // message.
            assertTrue(button(name).onPress(), name);
        }
    }

    /** Screen ticks, each a client tick while the screen is open. */
    private static void tickScreen(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            screen().tick();
        }
    }

    private static List<class_342> fields() {
        return screen().children().stream().filter(c -> c instanceof class_342).map(c -> (class_342) c).toList();
    }

    private static String key(class_2561 text) {
        // Text that is not a class_5250 gives null.
        return text instanceof class_5250 mutable ? mutable.key() : null;
    }

    /** The keys of the text the screen draws when rendered once. */
    private static List<String> drawn() {
        // Each call renders once and collects the keys of the text recorded during that render.
        return screen().render().drawnText().stream().map(text -> key((class_2561) text)).toList();
    }

    /** The key of the first argument of a button's message, as "screen.red_station.on". */
    private static String argKey(String keyOrText) {
        // Toggle buttons carry their state as the first argument, so on or off is read from that
        // argument's key.
        return key((class_2561) ((class_5250) button(keyOrText).getMessage()).args()[0]);
    }

    private static void sendAll(class_2338 pos) {
        // Sends one payload of each type, so a test can show that every handler refuses the same
        // request.
        ClientPlayNetworking.send(new ConfigWire(pos, new SpeakerConfig(List.of(), List.of(), List.of()).toNbt()));
        ClientPlayNetworking.send(new ActionWire(pos, "music_toggle_repeat", ""));
        ClientPlayNetworking.send(new AccessWire(pos, "grant", "Bob", "admin"));
    }

    private static Object lastArg(class_3222 player, int index) {
        return ((class_5250) player.messages().get(player.messages().size() - 1)).args()[index];
    }

    private List<String> memberNames() {
        return RedIdAccessData.fromNbt(speaker.getRedIdAccessNbt(owner)).members().stream().map(RedIdAccessData.Member::name).toList();
    }

    /** A lamp at x with a relay, linked to the speaker with the remote as a player does. */
    private class_2338 relay(int x) {
        class_2338 lamp = new class_2338(x, 64, 0);
        world.method_8652(lamp, class_2246.REDSTONE_LAMP.method_9564(), 3);
        owner.setMainHandStack(new class_1799(ModItems.SMART_RELAY));
        owner.useItemOnBlock(lamp, class_2350.field_11036);
        owner.setMainHandStack(new class_1799(ModItems.REMOTE));
        // The remote is used on the lamp and then on the speaker, leaving the owner holding the
        // remote.
        owner.useItemOnBlock(lamp, class_2350.field_11036);
        owner.useItemOnBlock(POS, class_2350.field_11036);
        return lamp;
    }

    @Test
    void ownerEditsEveryTabOnTheScreenSavesAndCancels() {
        // Three relays are linked and get the default names Device 1 to 3; the third is unlinked
        // later on the screen.
        class_2338 lamp = relay(3), second = relay(4);
        relay(5);
        class_3222 bob = TestWorld.player(world, "Bob", new class_2338(-2, 64, 0));
        open(owner);
        fields().get(0).typeText("Renamed");
        // Apply followed by cancel closes the screen and discards the applied rename, so the saved
        // name stays Device 1.
        press("screen.red_station.apply", "screen.red_station.cancel");
        assertNull(class_310.getInstance().field_1755);
        assertSame(owner.field_7498, owner.field_7512);
        assertEquals("Device 1", speaker.getConfiguration().relays().get(0).name());

        open(owner);
        assertTrue(drawn().contains("screen.red_station.device_name"));
        fields().get(0).typeText("Lamp");
        fields().get(1).typeText("hall");
        // Edits the first device, selects Device 3 and unlinks it, then opens the commands tab and
        // adds two commands.
        press("screen.red_station.apply", "Device 3", "screen.red_station.unlink", "screen.red_station.tab.commands",
                "screen.red_station.add_command", "screen.red_station.add_command");
        fields().get(0).typeText("open gate");
        // Two action presses leave the new command at TURN_OFF, as the saved list shows. Command 2
        // is then deleted and lights selected.
        press("screen.red_station.action_button", "screen.red_station.action_button", "screen.red_station.apply",
                "command 2", "screen.red_station.delete", "lights");
        // A blank phrase keeps the commands tab and draws the empty-command error until a real
        // phrase is typed.
        fields().get(0).typeText("  ");
        press("screen.red_station.tab.automations");
        assertFalse(button("screen.red_station.tab.commands").field_22763, "an empty phrase keeps the tab");
        assertTrue(drawn().contains("screen.red_station.error.empty_command"));
        fields().get(0).typeText("lights on");
        press("screen.red_station.tab.automations");
        // For sensor n the sensor button is pressed n times, so the six automations take the first
        // six registered sensors, each set to TURN_ON by one action press.
        for (int sensor = 0; sensor < 6; sensor++) {
            press("screen.red_station.automation.add");
            for (int i = 0; i < sensor; i++) {
                press("screen.red_station.automation.sensor_button");
            }
            press("screen.red_station.action_button", "screen.red_station.apply");
        }
        press("screen.red_station.tab.music", "screen.red_station.music.shuffle");
        assertEquals("screen.red_station.on", argKey("screen.red_station.music.shuffle"));
        press("screen.red_station.tab.access");
        fields().get(0).typeText("Bo");
        tickScreen(20);
        screen().type("b");
        // Bob is granted after one role press, then his entry is selected, the role pressed again
        // and the grant repeated after another 20 ticks. He ends with use but not configure
        // rights.
        press("screen.red_station.access.role_button", "screen.red_station.access.grant", "Bob [Admin]", "screen.red_station.access.role_button");
        tickScreen(20);
        press("screen.red_station.access.grant", "screen.red_station.save_all");

        // Save all reports success and closes the screen. The unlinked third relay is gone, and
        // the second keeps its default name and group.
        assertEquals("message.red_station.configuration_saved", TestWorld.lastMessage(owner));
        assertNull(class_310.getInstance().field_1755);
        SpeakerConfig saved = speaker.getConfiguration();
        assertEquals(List.of(new SpeakerConfig.RelayBinding(lamp, "Lamp", "hall"), new SpeakerConfig.RelayBinding(second, "Device 2", "main")),
                saved.relays());
        assertEquals(List.of(new SpeakerConfig.VoiceCommand("lights on", "main", CommandAction.TOGGLE),
                new SpeakerConfig.VoiceCommand("open gate", "main", CommandAction.TURN_OFF)), saved.commands());
        assertEquals(FenmeLioApi.getAutomationSensors().stream().limit(6)
                .map(type -> new SpeakerConfig.Automation(type.id(), "main", CommandAction.TURN_ON)).toList(), saved.automations());
        assertTrue(speaker.getRuntimeData().shuffle());
        assertTrue(speaker.hasPermission(bob, RedIdPermission.USE) && !speaker.hasPermission(bob, RedIdPermission.CONFIGURE));
    }

    @Test
    void serverHandlersApplyConfigurationActionsAndAccess() {
        class_2338 lamp = relay(3);
        class_3222 bob = TestWorld.player(world, "Bob", new class_2338(-2, 64, 0));
        open(owner);
        SpeakerConfig config = new SpeakerConfig(List.of(new SpeakerConfig.RelayBinding(lamp, "Lamp", "hall")),
                List.of(new SpeakerConfig.VoiceCommand("go", "hall", CommandAction.TURN_ON)), List.of());
        // A configuration sent while the screen is open is stored exactly as sent.
        ClientPlayNetworking.send(new ConfigWire(POS, config.toNbt()));
        assertEquals("message.red_station.configuration_saved", TestWorld.lastMessage(owner));
        assertEquals(config, speaker.getConfiguration());

        int particles = world.particles().size();
        // Group names match regardless of case, so HALL previews the hall relay and adds one
        // particle.
        ClientPlayNetworking.send(new ActionWire(POS, "preview_group", "HALL"));
        ClientPlayNetworking.send(new ActionWire(POS, "music_toggle_repeat", ""));
        assertEquals(particles + 1, world.particles().size());
        assertTrue(speaker.getRuntimeData().repeat());

        // Grant finds the player regardless of name case, and revoke takes the member's UUID
        // string.
        ClientPlayNetworking.send(new AccessWire(POS, "grant", "bob", "admin"));
        assertEquals("message.red_station.red_id_access_granted", TestWorld.lastMessage(owner));
        assertTrue(speaker.hasPermission(bob, RedIdPermission.CONFIGURE));
        ClientPlayNetworking.send(new AccessWire(POS, "revoke", bob.method_5667().toString(), ""));
        assertEquals("message.red_station.red_id_access_revoked", TestWorld.lastMessage(owner));
        assertFalse(speaker.hasPermission(bob, RedIdPermission.USE));
    }

    @Test
    void savedConfigurationKeepsOnlyLinkedRelaysOnceAndReleasesTheRest() {
        class_2338 kept = relay(3), dropped = relay(4), unlinked = new class_2338(9, 64, 9);
        open(owner);
        // The list names kept twice and a position that was never linked. Only the first kept
        // binding survives, the reply's first argument counts it as 1, and the relay left out is
        // released.
        ClientPlayNetworking.send(new ConfigWire(POS, new SpeakerConfig(List.of(new SpeakerConfig.RelayBinding(kept, "Kept", "a"),
                new SpeakerConfig.RelayBinding(unlinked, "New", "a"), new SpeakerConfig.RelayBinding(kept, "Twice", "b")),
                List.of(), List.of()).toNbt()));
        assertEquals(List.of(new SpeakerConfig.RelayBinding(kept, "Kept", "a")), speaker.getConfiguration().relays());
        assertEquals(1, lastArg(owner, 0));
        SmartRelayState relays = SmartRelayState.get(world);
        assertEquals(POS, relays.getOwnerPos(kept));
        assertNull(relays.getOwnerPos(dropped));
    }

    @Test
    void grantsStopAtSixteenMembersLeaveTheOwnerAndRefuseUnknownNames() {
        open(owner);
        // Seventeen grants, P0 to P16: the last is refused with the limit message and the list
        // stays at 16.
        for (int i = 0; i <= 16; i++) {
            TestWorld.player(world, "P" + i, new class_2338(-2, 64, 0));
            ClientPlayNetworking.send(new AccessWire(POS, "grant", "P" + i, "user"));
        }
        assertEquals("message.red_station.red_id_access_limit", TestWorld.lastMessage(owner));
        assertEquals(16, memberNames().size());
        assertFalse(memberNames().contains("P16"));
        // Changing an existing member's role still works at the limit.
        ClientPlayNetworking.send(new AccessWire(POS, "grant", "P0", "admin"));
        assertEquals("message.red_station.red_id_access_granted", TestWorld.lastMessage(owner));
        assertEquals(RedIdRole.ADMIN, RedIdAccessData.fromNbt(speaker.getRedIdAccessNbt(owner)).members().get(0).role());

        // Giving the owner a role is refused, and the owner keeps the right to manage access.
        ClientPlayNetworking.send(new AccessWire(POS, "grant", "Owner", "user"));
        assertEquals("message.red_station.red_id_owner_role_fixed", TestWorld.lastMessage(owner));
        assertTrue(speaker.hasPermission(owner, RedIdPermission.MANAGE_ACCESS));
        for (String name : List.of("Nobody", " ")) {
            ClientPlayNetworking.send(new AccessWire(POS, "grant", name, "admin"));
            assertEquals("message.red_station.red_id_player_not_found", TestWorld.lastMessage(owner), name);
        }

        int messages = owner.messages().size();
        // A random UUID and a name in place of a UUID both fail without a message and remove
        // nobody.
        ClientPlayNetworking.send(new AccessWire(POS, "revoke", UUID.randomUUID().toString(), ""));
        ClientPlayNetworking.send(new AccessWire(POS, "revoke", "P1", ""));
        assertEquals(messages, owner.messages().size());
        assertEquals(16, memberNames().size());
    }

    @Test
    void handlersRefuseAnotherSpeakerAPlayerTooFarAndAMissingPermission() {
        class_2338 otherPos = new class_2338(0, 64, 3);
        TestWorld.placeSpeaker(world, owner, otherPos);
        class_3222 bob = TestWorld.player(world, "Bob", new class_2338(-2, 64, 0));
        class_3222 admin = TestWorld.player(world, "Admin", new class_2338(-2, 64, 1));
        speaker.grantAccess(admin, RedIdRole.ADMIN);
        SpeakerConfig before = speaker.getConfiguration();
        open(owner);
        int messages = owner.messages().size();
        // Requests for a speaker other than the one on screen, and then from nine blocks away,
        // produce no message at all.
        sendAll(otherPos);
        owner.setPos(9.5, 64, 0.5);
        sendAll(POS);
        assertEquals(messages, owner.messages().size());

        open(admin);
        // An admin may not manage access.
        ClientPlayNetworking.send(new AccessWire(POS, "grant", "Bob", "admin"));
        assertEquals("message.red_station.red_id_access_denied", TestWorld.lastMessage(admin));
        // Once the admin's access is revoked, the open screen's action and save are refused as
        // well.
        speaker.revokeAccess(admin.method_5667());
        ClientPlayNetworking.send(new ActionWire(POS, "music_toggle_repeat", ""));
        press("screen.red_station.save_all");
        assertEquals("message.red_station.red_id_access_denied", TestWorld.lastMessage(admin));

        // None of the refused requests changed the speaker.
        assertEquals(before, speaker.getConfiguration());
        assertFalse(speaker.getRuntimeData().repeat());
        assertFalse(speaker.hasPermission(bob, RedIdPermission.USE));
    }

    @Test
    void statusGoesToTheOnePlayerAndTheScreenPollsEveryTwentyTicks() {
        class_3222 admin = TestWorld.player(world, "Admin", new class_2338(-2, 64, 1));
        speaker.grantAccess(admin, RedIdRole.ADMIN);
        open(owner);
        // The admin opens last, so the client screen belongs to the admin.
        open(admin);
        press("screen.red_station.tab.music");
        // The owner's own client sends this; its status (built for the owner) must not reach the admin's screen.
        ServerPlayNetworking.deliver(owner, new ActionWire(POS, "music_toggle_repeat", ""));
        assertTrue(speaker.getRuntimeData().repeat());
        // The screen polls every 20 ticks. After 19 it still shows repeat off, and the 20th tick
        // brings the update.
        tickScreen(19);
        assertEquals("screen.red_station.off", argKey("screen.red_station.music.repeat"));
        screen().tick();
        assertEquals("screen.red_station.on", argKey("screen.red_station.music.repeat"));
        press("screen.red_station.tab.access");
        // After the owner's status request, the admin's access tab still lists members with no
        // editor.
        ServerPlayNetworking.deliver(owner, new ActionWire(POS, "request_status", ""));
        button("Admin [Admin]");
        assertTrue(fields().isEmpty(), "a non-manager gets the member list and no editor");
    }
}
