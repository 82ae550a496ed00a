/*
 * Pins down the speaker's decision rules with the world and helpers VoiceJobsTest provides: which
 * chat lines wake a speaker in the player's language, which nearby speaker answers, how TOGGLE
 * picks its direction, how unloaded relays are reported, when automations fire, what the built-in
 * sensors read, and how sensor registration and a forgotten relay behave. Most checks compare the
 * compact reply from say, so the translation key and its arguments are checked together.
 */
package ru.fenmelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.fenmelio.VoiceJobsTest.at;
import static ru.fenmelio.VoiceJobsTest.configure;
import static ru.fenmelio.VoiceJobsTest.lamp;
import static ru.fenmelio.VoiceJobsTest.powered;
import static ru.fenmelio.VoiceJobsTest.reply;

import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import ru.fenmelio.SpeakerConfig.Automation;
import ru.fenmelio.SpeakerConfig.CommandAction;
import ru.fenmelio.SpeakerConfig.RelayBinding;
import ru.fenmelio.SpeakerConfig.VoiceCommand;
import ru.fenmelio.VoiceJobsTest.Room;
import ru.fenmelio.api.AutomationSensor;
import ru.fenmelio.api.FenmeLioApi;

class VoiceRulesTest {
    private static String say(class_3222 player, String text) {
        // chat returns true when the line goes out as ordinary chat; that case reads as "public",
        // otherwise the speaker's reply is read.
        return player.chat(text) ? "public" : reply(player);
    }

    @Test
    void wakeWordMustStandAloneAndMatchThePlayersLanguage() {
        class_3218 world = TestWorld.create();
        class_3222 ivan = TestWorld.player(world, "Ivan", at(0, 2));
        // The language is set before the speaker is placed and the lamp linked, and the replies
        // carry the Russian wake word and group name.
        ivan.setLanguage("ru_ru");
        TestWorld.placeSpeaker(world, ivan, at(0, 0));
        lamp(world, ivan, at(0, 0), at(3, 0));
        // Letter case, surrounding spaces, a comma with no following space and trailing
        // punctuation are all accepted.
        assertEquals("Ред: voice_activated основная 1", say(ivan, "  РЕД,свет!! "));
        assertEquals("Ред: voice_deactivated основная 1", say(ivan, "ред свет"));
        // The wake word followed only by a comma is an empty command, not public chat.
        assertEquals("Ред: empty_voice_command", say(ivan, "ред ,"));
        // A word that only starts with the wake word, or the English wake word while the player
        // speaks Russian, passes through as public chat.
        assertEquals("public", say(ivan, "редиска свет"));
        assertEquals("public", say(ivan, "red, свет"));
        // стоп is known as a music command even with nothing playing, while the English stop is
        // answered with command_not_found, the phrase and 16.
        assertEquals("Ред: music_not_playing", say(ivan, "ред, стоп"));
        assertEquals("Ред: command_not_found stop 16", say(ivan, "ред, stop"));
        ivan.setLanguage("en_gb");
        // Under en_gb the Russian wake word is ordinary chat, and so is reddit.
        assertEquals("public", say(ivan, "ред, свет"));
        assertEquals("public", say(ivan, "reddit"));
        assertEquals("Red: music_not_playing", say(ivan, "Red, stop."));
        assertEquals("Red: command_not_found стоп 16", say(ivan, "red, стоп"));
        // Under en_gb, stop is the music command and стоп is unknown, yet свет still switches the
        // group, which keeps its Russian name.
        assertEquals("Red: voice_activated основная 1", say(ivan, "red, свет"));
    }

    @Test
    void theNearestAccessibleSpeakerThatKnowsThePhraseAnswers() {
        class_3218 world = TestWorld.create();
        class_3222 alex = TestWorld.player(world, "Alex", at(0, 0));
        SmartSpeakerBlockEntity near = TestWorld.placeSpeaker(world, alex, at(2, 0));
        TestWorld.placeSpeaker(world, alex, at(-9, 0));
        lamp(world, alex, at(-9, 0), at(-9, 3));
        configure(near, List.of(new VoiceCommand("fans", "fans", CommandAction.TURN_ON)), List.of());
        // The near speaker does not know lights, so the farther one at (-9, 0, 0), which does,
        // answers and starts listening.
        assertEquals("Red: voice_activated main 1", say(alex, "red, lights"));
        assertTrue(VoiceJobsTest.flag(world, at(-9, 0), SmartSpeakerBlock.LISTENING));
        assertFalse(VoiceJobsTest.flag(world, at(2, 0), SmartSpeakerBlock.LISTENING));
        // Once the near speaker maps "Lights!" to fans it answers first despite the punctuation,
        // and reports that fans has no relays.
        configure(near, List.of(new VoiceCommand("Lights!", "fans", CommandAction.TURN_ON)), List.of());
        assertEquals("Red: group_has_no_hubs fans", say(alex, "red, lights"));
        class_3222 bob = TestWorld.player(world, "Bob", at(0, 1));
        // Bob, who placed neither speaker, gets command_not_found for the phrase that works for
        // Alex.
        assertEquals("Red: command_not_found lights 16", say(bob, "red, lights"));
        alex.setPos(-9.5, 0, 17.5);
        // Moved to z 17.5, Alex is too far from the speaker that knows lights, and only
        // command_not_found comes back.
        assertEquals("Red: command_not_found lights 16", say(alex, "red, lights"));
    }

    @Test
    void toggleSwitchesOnWhenAnyRelayIsOffAndCountsQueuedCommands() {
        Room room = Room.of(TestWorld.create());
        class_3218 world = room.world();
        class_3222 alex = room.alex();
        SmartSpeakerBlockEntity speaker = room.speaker();
        class_2338 hall = room.lamp();
        class_2338 porch = lamp(world, alex, at(0, 0), at(-3, 0));
        // Hall sits alone in group hall and porch in main, so "hall" turns on only the hall lamp.
        speaker.applyConfiguration(new SpeakerConfig(List.of(new RelayBinding(hall, "Hall", "hall"), new RelayBinding(porch, "Porch", "main")),
                List.of(new VoiceCommand("lights", "main", CommandAction.TOGGLE), new VoiceCommand("hall", "hall", CommandAction.TURN_ON)), List.of()));
        say(alex, "red, hall");
        TestWorld.tick(world, 4);
        // Both relays then join main, with hall already on and porch off.
        speaker.applyConfiguration(new SpeakerConfig(List.of(new RelayBinding(hall, "Hall", "main"), new RelayBinding(porch, "Porch", "main")),
                speaker.getConfiguration().commands(), List.of()));
        // One relay off is enough for TOGGLE to turn the group on, and the reply counts main's two
        // relays.
        assertEquals("Red: voice_activated main 2", say(alex, "red, lights"));
        TestWorld.tick(world, 4);
        assertTrue(powered(world, hall) && powered(world, porch));
        // Said before any tick, the second command sees both relays on and queues an off; the
        // third sees that queued off and queues an on, so after four ticks both stay on.
        assertEquals("Red: voice_deactivated main 2", say(alex, "red, lights"));
        assertEquals("Red: voice_activated main 2", say(alex, "red, lights"));
        TestWorld.tick(world, 4);
        assertTrue(powered(world, hall) && powered(world, porch));
    }

    @Test
    void offlineRelaysAreCountedApart() {
        class_3218 world = TestWorld.create();
        class_3222 alex = TestWorld.player(world, "Alex", at(8, 2));
        SmartSpeakerBlockEntity speaker = TestWorld.placeSpeaker(world, alex, at(8, 0));
        class_2338 east = lamp(world, alex, at(8, 0), at(17, 0));
        class_2338 west = lamp(world, alex, at(8, 0), at(-1, 0));
        configure(speaker, List.of(new VoiceCommand("lights", "main", CommandAction.TURN_ON), new VoiceCommand("fans", "fans", CommandAction.TURN_ON)), List.of());
        // With west's chunk unloaded, one of main's two relays is offline; the speaker adds
        // some_hubs_offline 1 after voice_activated main 1, which is read once the last line is
        // removed.
        world.markChunkUnloaded(west);
        assertEquals("Red: some_hubs_offline 1", say(alex, "red, lights"));
        alex.messages().remove(alex.messages().size() - 1);
        assertEquals("Red: voice_activated main 1", reply(alex));
        world.markChunkUnloaded(east);
        // With east unloaded too, every relay of main is offline and the reply names the group;
        // fans, which has no relays, gets a different reply.
        assertEquals("Red: group_hubs_offline main", say(alex, "red, lights"));
        assertEquals("Red: group_has_no_hubs fans", say(alex, "red, fans"));
    }

    @Test
    void automationsFireOnlyOnAFalseToTrueChangeAfterABaseline() {
        Room room = Room.of(TestWorld.create());
        class_3218 world = room.world();
        class_2960 broken = class_2960.method_60655("rules", "broken");
        // Registered only if absent, since a duplicate id is refused and another test in the same
        // run may have added it first.
        if (FenmeLioApi.getAutomationSensor(broken) == null) {
            FenmeLioApi.registerAutomationSensor(broken, "sensor.rules.broken", (w, pos) -> {
                throw new IllegalStateException("sensor failed");
            });
        }
        // A throwing sensor and an unknown id sit beside RAINING; neither stops the raining
        // automation from firing at the end.
        List<Automation> automations = List.of(new Automation(broken, "main", CommandAction.TOGGLE),
                new Automation(class_2960.method_60655("rules", "unknown"), "main", CommandAction.TOGGLE),
                new Automation(BuiltinAutomationSensors.RAINING, "main", CommandAction.TOGGLE));
        // Rain is already on when configured, so there is no false-to-true change and 44 ticks
        // leave the lamp off.
        world.setRaining(true);
        configure(room.speaker(), List.of(), automations);
        TestWorld.tick(world, 44);
        assertFalse(powered(world, room.lamp()));
        world.setRaining(false);
        TestWorld.tick(world, 20);
        world.setRaining(true);
        // Configuring again while it rains resets the baseline, so the earlier dry spell does not
        // count and the lamp stays off.
        configure(room.speaker(), List.of(), automations);
        TestWorld.tick(world, 24);
        assertFalse(powered(world, room.lamp()));
        world.setRaining(false);
        TestWorld.tick(world, 20);
        // Only a dry reading after the new baseline, followed by rain, makes the toggle fire.
        world.setRaining(true);
        TestWorld.tick(world, 24);
        assertTrue(powered(world, room.lamp()));
    }

    @Test
    void builtInSensorsReadTheWorld() {
        class_3218 world = TestWorld.create();
        class_2338 pos = at(0, 0);
        // Time 11999 still reads as day, and 12000 reads as night.
        world.setTimeOfDay(11999);
        assertEquals(List.of(true, false, false, false, false, false), readings(world, pos));
        world.setTimeOfDay(12000);
        world.setRaining(true);
        world.setThundering(true);
        class_3222 spectator = TestWorld.player(world, "Ghost", at(0, 1));
        // The spectator one block away does not count as a nearby player, as the last reading
        // shows.
        spectator.setSpectator(true);
        TestWorld.player(world, "Alex", at(0, 0)).setPos(0.5, 0.5, 8.5);
        // A redstone block at (0, 0, 1) gives the read position a redstone signal.
        world.method_8652(at(0, 1), class_2246.REDSTONE_BLOCK.method_9564(), 3);
        assertEquals(List.of(false, true, true, true, true, true), readings(world, pos));
        // get(1) is Alex, the second player created; at z 8.6 he no longer counts as nearby while
        // 8.5 did.
        world.method_18456().get(1).setPos(0.5, 0.5, 8.6);
        assertEquals(List.of(false, true, true, true, false, true), readings(world, pos));
    }

    private static List<Boolean> readings(class_3218 world, class_2338 pos) {
        // Looks each built-in sensor up through the public API in the order StartTest checks; a
        // missing id yields null and the call on it throws.
        return List.of(BuiltinAutomationSensors.DAY, BuiltinAutomationSensors.NIGHT, BuiltinAutomationSensors.RAINING,
                BuiltinAutomationSensors.THUNDERING, BuiltinAutomationSensors.PLAYER_NEARBY, BuiltinAutomationSensors.REDSTONE_SIGNAL)
                .stream().map(id -> FenmeLioApi.getAutomationSensor(id).sensor().isActive(world, pos)).toList();
    }

    @Test
    void sensorRegistrationRefusesADuplicateIdAndEmptyFields() {
        TestWorld.create();
        AutomationSensor sensor = (world, pos) -> true;
        // The duplicate is refused and the first registration's translation key stays.
        assertThrows(IllegalArgumentException.class, () -> FenmeLioApi.registerAutomationSensor(BuiltinAutomationSensors.DAY, "sensor.other.day", sensor));
        assertEquals("sensor.red_station.day", FenmeLioApi.getAutomationSensor(BuiltinAutomationSensors.DAY).translationKey());
        class_2960 id = class_2960.method_60655("rules", "blank");
        // A blank key or a null sensor is refused, and neither failed attempt leaves an entry
        // behind.
        assertThrows(IllegalArgumentException.class, () -> FenmeLioApi.registerAutomationSensor(id, "  ", sensor));
        assertThrows(IllegalArgumentException.class, () -> FenmeLioApi.registerAutomationSensor(id, "sensor.rules.blank", null));
        assertNull(FenmeLioApi.getAutomationSensor(id));
    }

    @Test
    void relayWhoseOwnerNoLongerListsItTurnsOff() {
        Room room = Room.of(TestWorld.create());
        room.alex().chat("red, lights");
        TestWorld.tick(room.world(), 4);
        // After the speaker forgets the lamp, the relay stays powered until the next tick, then
        // turns off and loses its owner.
        room.speaker().forgetTarget(room.lamp());
        assertTrue(powered(room.world(), room.lamp()));
        TestWorld.tick(room.world(), 1);
        assertFalse(powered(room.world(), room.lamp()));
        assertNull(SmartRelayState.get(room.world()).getOwnerPos(room.lamp()));
    }
}
