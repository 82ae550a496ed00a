/*
 * Checks that a smart speaker, a hub and smart relays survive a save and load. It also checks that
 * older or foreign stored layouts are converted on load, and that loading enforces the caps on
 * relays, commands, automations, queue and access members. The first test builds its world through
 * the same item uses a player makes. The others hand-build NBT and load it through load, which
 * places a speaker block in a fresh world. Current data sits under "red_station_data", which wrap
 * adds and data reads back, while the old layout is loaded at the top level.
 */
package ru.fenmelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2503;
import net.minecraft.class_2519;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import ru.fenmelio.SpeakerConfig.CommandAction;

class SaveLoadTest {
    private static final class_2338 AT = new class_2338(0, 1, 0);
    private static final class_2338 HUB = new class_2338(3, 1, 0);
    private static final class_2338 A = new class_2338(0, 1, 4);
    private static final class_2338 B = new class_2338(2, 1, 4);
    private static final class_2338 C = new class_2338(4, 1, 4);

    @Test
    void speakerHubAndRelaysComeBackAfterSaveAndLoad() {
        class_3218 world = TestWorld.create();
        world.method_8503().registries().addJukeboxSong("red_station:alpha", "Alpha", 60);
        world.method_8503().registries().addJukeboxSong("red_station:beta", "Beta", 60);
        class_3222 alice = TestWorld.player(world, "Alice", new class_2338(1, 1, 1));
        class_3222 bob = TestWorld.player(world, "Bob", new class_2338(1, 1, 2));
        SmartSpeakerBlockEntity speaker = TestWorld.placeSpeaker(world, alice, AT);
        TestWorld.place(world, alice, HUB, new class_1799(ModBlocks.HUB));
        // Each lamp gets a relay from the relay item used on its top face.
        for (class_2338 relay : List.of(A, B, C)) {
            world.method_8652(relay, class_2246.REDSTONE_LAMP.method_9564(), 3);
            alice.setMainHandStack(new class_1799(ModItems.SMART_RELAY));
            alice.useItemOnBlock(relay, class_2350.field_11036);
        }
        alice.setMainHandStack(new class_1799(ModItems.REMOTE));
        // The remote is used on each target and then on the speaker, linking the hub, A and B to
        // it.
        for (class_2338 target : List.of(HUB, A, B)) {
            alice.useItemOnBlock(target, class_2350.field_11036);
            alice.useItemOnBlock(AT, class_2350.field_11036);
        }
        // C is used first and then the hub instead of the speaker, which leaves C in PAIRING
        // status after the load.
        alice.useItemOnBlock(C, class_2350.field_11036);
        alice.useItemOnBlock(HUB, class_2350.field_11036);
        SpeakerConfig config = speaker.getConfiguration();
        // The replacement keeps the first relay binding and first command and binds B alone to
        // group porch. It adds a porch command that turns B on and a night automation that turns
        // main off, hence the 2, 2 and 1 entries expected later.
        speaker.applyConfiguration(new SpeakerConfig(
                List.of(config.relays().get(0), new SpeakerConfig.RelayBinding(B, "Porch", "porch")),
                List.of(config.commands().get(0), new SpeakerConfig.VoiceCommand("porch", "porch", CommandAction.TURN_ON)),
                List.of(new SpeakerConfig.Automation(BuiltinAutomationSensors.NIGHT, "main", CommandAction.TURN_OFF))));
        speaker.grantAccess(bob, RedIdRole.ADMIN);
        // These lines set every music field: a playing song, one queued entry, repeat, shuffle and
        // a pause.
        for (String line : List.of("lights", "play alpha", "queue beta", "turn on repeat", "shuffle", "pause")) {
            alice.chat("red, " + line);
        }
        // The five ticks run after "lights" but before "porch", so B's new state is still pending
        // when the NBT is written.
        TestWorld.tick(world, 5);
        alice.chat("red, porch");
        class_2487 saved = speaker.method_38244(null);

        class_3218 loaded = world.saveAndLoad();
        SmartSpeakerBlockEntity back = (SmartSpeakerBlockEntity) loaded.method_8321(AT);
        // The reloaded entity must write exactly the same NBT as before the save.
        assertEquals(saved, back.method_38244(null));
        assertEquals(List.of(2, 2, 1), List.of(back.getConfiguration().relays().size(),
                back.getConfiguration().commands().size(), back.getConfiguration().automations().size()));
        assertTrue(back.isMusicPaused() && back.hasRedId());
        assertEquals(List.of("Beta"), back.getMusicQueueNames());
        HubBlockEntity hub = (HubBlockEntity) loaded.method_8321(HUB);
        assertEquals(AT, hub.getOwnerPos());
        assertFalse(hub.isPairing());
        SmartRelayState relays = SmartRelayState.get(loaded);
        assertEquals(AT, relays.getOwnerPos(A));
        // A is already powered. B is not powered yet, but its effective power is already true, and
        // five ticks on the loaded world make it powered.
        assertTrue(relays.isPowered(A) && !relays.isPowered(B) && relays.getEffectivePower(B));
        assertEquals(SmartRelayState.RelayStatus.PAIRING, relays.getStatus(loaded, C));
        TestWorld.tick(loaded, 5);
        assertTrue(relays.isPowered(B));
        // The maximum linked target count reads 16 after the load.
        assertEquals(16, back.getMaxLinkedTargetCount());

        alice.chat("red, resume");
        // After a resume from alice, a second save and load of the loaded world still finds the
        // music paused on Alpha.
        back = (SmartSpeakerBlockEntity) loaded.saveAndLoad().method_8321(AT);
        assertTrue(back.isMusicPaused());
        assertEquals("Alpha", back.getCurrentSongName());
    }

    @Test
    void oldLayoutAndEnglishDefaultAreMigrated() {
        class_2487 old = new class_2487();
        // Ten legacy relay positions at (i, 1, 5) load as eight bindings, the first named "Хаб 1"
        // in group main, while the maximum linked count is 16.
        old.method_10566("LinkedRelays", list(10, i -> class_2503.method_23251(new class_2338(i, 1, 5).method_10063())));
        old.method_10582("VoiceCommand", "Lights!");
        old.method_10544("LinkedHub", HUB.method_10063());
        // The "Bad Id" queue entry is dropped, leaving one song.
        old.method_10566("MusicQueue", list(2, i -> class_2519.method_23256(i == 0 ? "red_station:alpha" : "Bad Id")));
        old.method_10582("MusicSong", "red_station:alpha");
        // The legacy current song comes back as the paused song.
        old.method_10544("MusicTicks", 40L);
        old.method_10556("MusicRepeat", true);
        UUID owner = UUID.randomUUID();
        NbtCompat.putUuid(old, "RedIdOwner", owner);
        old.method_10582("RedIdName", "Alice");
        SmartSpeakerBlockEntity speaker = load(old);
        SpeakerConfig config = speaker.getConfiguration();
        assertEquals(List.of(8, 16), List.of(config.relays().size(), speaker.getMaxLinkedTargetCount()));
        assertEquals(new SpeakerConfig.RelayBinding(new class_2338(0, 1, 5), "Хаб 1", "main"), config.relays().get(0));
        // The legacy single phrase becomes a toggle command on main, and the configuration
        // language is stored as en_us.
        assertEquals(List.of(new SpeakerConfig.VoiceCommand("Lights!", "main", CommandAction.TOGGLE)), config.commands());
        class_2487 data = data(speaker);
        assertEquals("en_us", data.method_68564("ConfigurationLanguage", ""));
        assertEquals("red_station:alpha", data.method_68564("MusicPausedSong", ""));
        assertEquals(1, speaker.getMusicQueueSize());
        assertTrue(data.method_68566("MusicRepeat", false));
        assertEquals("Alice", speaker.getRedIdName());
        assertEquals(owner, NbtCompat.getUuid(data, "RedIdOwner"));

        class_2487 russian = new class_2487();
        // Without a legacy phrase, the Russian default command and group are created and the
        // language is stored as ru_ru.
        russian.method_10566("LinkedRelays", list(1, i -> class_2503.method_23251(A.method_10063())));
        speaker = load(russian);
        assertEquals(List.of(new SpeakerConfig.VoiceCommand("свет", "основная", CommandAction.TOGGLE)), speaker.getConfiguration().commands());
        assertEquals("ru_ru", data(speaker).method_68564("ConfigurationLanguage", ""));

        SpeakerConfig english = new SpeakerConfig(
                List.of(new SpeakerConfig.RelayBinding(A, "Desk", "Основная"), new SpeakerConfig.RelayBinding(B, "Porch", "porch")),
                List.of(new SpeakerConfig.VoiceCommand("lights", "основная", CommandAction.TOGGLE)),
                List.of(new SpeakerConfig.Automation(BuiltinAutomationSensors.DAY, "основная", CommandAction.TURN_ON)));
        class_2487 current = new class_2487();
        current.method_10566("Configuration", english.toNbt());
        // With no language key, groups spelled "Основная" in either case become main while porch
        // is kept. With ru_ru stored, the same configuration loads unchanged.
        config = load(wrap(current)).getConfiguration();
        assertEquals(List.of("main", "porch", "main", "main"), List.of(config.relays().get(0).group(), config.relays().get(1).group(),
                config.commands().get(0).group(), config.automations().get(0).group()));
        current.method_10582("ConfigurationLanguage", "ru_ru");
        assertEquals(english, load(wrap(current)).getConfiguration());
    }

    @Test
    void loadingKeepsTheCaps() {
        class_2487 config = new class_2487();
        // Twenty relays, with index 1 repeating x 0, load as eight linked targets when no hub is
        // present.
        config.method_10566("Relays", list(20, i -> relay(i == 1 ? 0 : i)));
        // "light" is dropped as a duplicate of "Light!", which the skip and limit check shows by
        // finding "c3" right after it. Commands and automations are both cut to 12.
        config.method_10566("Commands", list(15, i -> command(i == 1 ? "Light!" : i == 2 ? "light" : "c" + i)));
        config.method_10566("Automations", list(15, i -> automation("g" + i)));
        class_2487 data = new class_2487();
        data.method_10566("Configuration", config);
        // Twenty queue entries load as sixteen.
        data.method_10566("MusicQueue", list(20, i -> class_2519.method_23256("red_station:song" + i)));
        SmartSpeakerBlockEntity speaker = load(wrap(data));
        assertEquals(8, speaker.getLinkedTargetCount());
        assertEquals(16, speaker.getMusicQueueSize());
        SpeakerConfig loaded = speaker.getConfiguration();
        assertEquals(List.of(12, 12), List.of(loaded.commands().size(), loaded.automations().size()));
        assertEquals(List.of("Light!", "c3"), loaded.commands().stream().skip(1).limit(2).map(SpeakerConfig.VoiceCommand::phrase).toList());

        // With a linked hub the relays load as 16, and the duplicate at index 1 is gone, so the
        // second binding sits at x 2.
        data.method_10544("LinkedHub", HUB.method_10063());
        loaded = load(wrap(data)).getConfiguration();
        assertEquals(16, loaded.relays().size());
        assertEquals(new class_2338(2, 0, 0), loaded.relays().get(1).pos());
    }

    @Test
    void ownerIsNeverAMember() {
        UUID owner = UUID.randomUUID();
        UUID member = UUID.randomUUID();
        // The stored access lists the owner as an admin member, gives Bob the OWNER role and sets
        // canManage to true.
        class_2487 access = new RedIdAccessData(owner, "Alice", List.of(new RedIdAccessData.Member(owner, "Alice", RedIdRole.ADMIN),
                new RedIdAccessData.Member(member, "Bob", RedIdRole.OWNER)), true).toNbt();
        class_2487 data = new class_2487();
        data.method_10566("RedIdAccess", access);
        // Both with and without a separate RedIdOwner key, loading removes the owner from the
        // members, turns Bob into a USER and clears canManage.
        for (boolean ownerKey : List.of(false, true)) {
            if (ownerKey) {
                NbtCompat.putUuid(data, "RedIdOwner", owner);
            }
            SmartSpeakerBlockEntity speaker = load(wrap(data));
            RedIdAccessData loaded = RedIdAccessData.fromNbt(data(speaker).method_68568("RedIdAccess"));
            assertEquals(owner, loaded.ownerUuid());
            assertEquals(List.of(new RedIdAccessData.Member(member, "Bob", RedIdRole.USER)), loaded.members());
            assertFalse(loaded.canManage());
        }
    }

    private static SmartSpeakerBlockEntity load(class_2487 nbt) {
        // Each call uses a fresh world with a speaker block at AT and loads the given NBT into its
        // entity.
        class_3218 world = TestWorld.create();
        world.method_8652(AT, ModBlocks.SMART_SPEAKER.method_9564(), 3);
        return (SmartSpeakerBlockEntity) world.loadBlockEntity(AT, ModBlockEntities.SMART_SPEAKER, nbt);
    }

    private static class_2487 wrap(class_2487 data) {
        class_2487 root = new class_2487();
        root.method_10566("red_station_data", data);
        return root;
    }

    private static class_2487 data(SmartSpeakerBlockEntity speaker) {
        // Reads the stored data back from under the same key that wrap uses.
        return speaker.method_38244(null).method_68568("red_station_data");
    }

    private static class_2499 list(int size, java.util.function.IntFunction<net.minecraft.class_2520> element) {
        class_2499 list = new class_2499();
        for (int i = 0; i < size; i++) {
            list.add(element.apply(i));
        }
        return list;
    }

    private static class_2487 relay(int x) {
        // Each of these helpers writes a single key and leaves every other field absent.
        class_2487 relay = new class_2487();
        relay.method_10544("Pos", new class_2338(x, 0, 0).method_10063());
        return relay;
    }

    private static class_2487 command(String phrase) {
        class_2487 command = new class_2487();
        command.method_10582("Phrase", phrase);
        return command;
    }

    private static class_2487 automation(String group) {
        class_2487 automation = new class_2487();
        automation.method_10582("Group", group);
        return automation;
    }
}
