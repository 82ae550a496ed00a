/*
 * Drives speakers, relays, remotes and hubs through a TestWorld by acting as players: placing,
 * using held items with or without sneaking, chatting, ticking and breaking. Results are read back
 * as the last chat message key, block-state flags, the target stored on a remote, and the
 * SmartRelayState and speaker link records. WorldRulesTest imports S and the static helpers, so
 * changing what they hold in hand or return changes both classes. JUnit makes a new instance per
 * test, so each test gets its own world w and player Ann at S.
 */
package ru.fenmelio;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.*;
import org.junit.jupiter.api.Test;

/** J3–J8, J16, J18: speaker, relay, remote and hub in a world, through the host's actions. */
class WorldJobsTest {
    static final class_2338 S = new class_2338(0, 64, 0);
    final class_3218 w = TestWorld.create();
    final class_3222 p = TestWorld.player(w, "Ann", S);

    /**
     * Every use hits the same face, field_11036, with whatever is in the main hand.
     */
    static void use(class_3222 p, class_2338 pos) {
        p.useItemOnBlock(pos, class_2350.field_11036);
    }

    /**
     * Sneaking is switched back off so that the next plain use is not taken as a sneak-use, which
     * resets devices and clears speaker links in these tests.
     */
    static void sneakUse(class_3222 p, class_2338 pos) {
        p.setSneaking(true);
        use(p, pos);
        p.setSneaking(false);
    }

    /** A lamp at (x, 64, z) with a relay the player installs from a fresh relay item. */
    static class_2338 relay(class_3218 w, class_3222 p, int x, int z) {
        // The lamp overwrites whatever stood at pos, and the main hand is replaced by a one-item
        // relay stack, so anything held before is lost. pos is returned even if the install was
        // refused, so callers that care must check the message.
        class_2338 pos = new class_2338(x, 64, z);
        w.method_8652(pos, class_2246.REDSTONE_LAMP.method_9564(), 3);
        p.setMainHandStack(new class_1799(ModItems.SMART_RELAY));
        use(p, pos);
        return pos;
    }

    static class_2338 hub(class_3218 w, class_3222 p, int x, int z) {
        class_2338 pos = new class_2338(x, 64, z);
        TestWorld.place(w, p, pos, new class_1799(ModBlocks.HUB));
        return pos;
    }

    /** The player takes a fresh remote, uses it on the device, then on the speaker. */
    static String pair(class_3222 p, class_2338 device, class_2338 speaker) {
        // A fresh remote on each call means no target stored by an earlier pairing carries over.
        // The remote stays in hand afterwards, and later sneak-uses and the owner check in
        // WorldRulesTest rely on it. The result is whichever message came last after both uses.
        p.setMainHandStack(new class_1799(ModItems.REMOTE));
        use(p, device);
        use(p, speaker);
        return TestWorld.lastMessage(p);
    }

    static boolean on(class_3218 w, class_2338 pos, class_2746 flag) {
        return w.method_8320(pos).method_11654(flag);
    }

    @Test
    void j3PlacingASpeakerFacesThePlayerClaimsTheRedIdAndLocalizesTheCommand() {
        class_3222 ru = TestWorld.player(w, "Ivan", S.add(0, 0, 3)), en = p;
        // The language must be set before placing, because the default voice command is chosen
        // from the placer's language.
        ru.setLanguage("ru_ru");
        ru.setFacing(class_2350.field_11034);
        SmartSpeakerBlockEntity ruSpeaker = TestWorld.placeSpeaker(w, ru, S);
        SmartSpeakerBlockEntity enSpeaker = TestWorld.placeSpeaker(w, en, S.add(5, 0, 0));
        // Ivan faced field_11034 when placing, yet FACING must come out as field_11039, so the
        // speaker does not copy the placer's facing.
        assertEquals(class_2350.field_11039, w.method_8320(S).method_11654(SmartSpeakerBlock.FACING));
        assertEquals("message.red_station.red_id_bound", TestWorld.lastMessage(ru));
        assertEquals("Ivan", ruSpeaker.getRedIdName());
        assertEquals(new SpeakerConfig.VoiceCommand("свет", "основная", SpeakerConfig.CommandAction.TOGGLE), ruSpeaker.getConfiguration().commands().get(0));
        assertEquals(new SpeakerConfig.VoiceCommand("lights", "main", SpeakerConfig.CommandAction.TOGGLE), enSpeaker.getConfiguration().commands().get(0));
    }

    @Test
    void j4RelayInstallsOnCompatibleBlocksUsingOneItemOutsideCreative() {
        class_2338 door = S.add(2, 0, 0), stone = S.add(4, 0, 0);
        TestWorld.place(w, p, door, new class_1799(class_2246.OAK_DOOR));
        class_1799 relays = new class_1799(ModItems.SMART_RELAY);
        relays.setCount(3);
        p.setMainHandStack(relays);
        // Using the door's upper block installs the relay, yet the relay is recorded at door, the
        // lower position, and not at the block clicked.
        use(p, door.add(0, 1, 0));
        assertEquals("message.red_station.smart_relay_installed", TestWorld.lastMessage(p));
        assertTrue(SmartRelayState.get(w).hasRelay(door));
        assertFalse(SmartRelayState.get(w).hasRelay(door.add(0, 1, 0)));
        use(p, door);
        assertEquals("message.red_station.smart_relay_already_installed", TestWorld.lastMessage(p));
        w.method_8652(stone, class_2246.STONE.method_9564(), 3);
        use(p, stone);
        assertEquals("message.red_station.smart_relay_incompatible", TestWorld.lastMessage(p));
        // Only the first install spends an item; the already-installed and incompatible attempts
        // leave 3 - 1 = 2. The creative install below leaves it at 2 too.
        assertEquals(2, relays.getCount());
        p.setCreative(true);
        w.method_8652(stone, class_2246.REDSTONE_LAMP.method_9564(), 3);
        use(p, stone);
        assertTrue(SmartRelayState.get(w).hasRelay(stone));
        assertEquals(2, relays.getCount());
    }

    @Test
    void j5RemoteOnAHubStartsPairingAndSneakingResetsIt() {
        class_2338 hub = hub(w, p, 0, 4);
        class_1799 remote = new class_1799(ModItems.REMOTE);
        p.setMainHandStack(remote);
        use(p, hub);
        assertEquals("message.red_station.hub_pairing_started", TestWorld.lastMessage(p));
        assertTrue(on(w, hub, HubBlock.PAIRING));
        assertEquals(hub, ItemDataCompat.getLinkTarget(remote));
        // A sneak-use on the same hub undoes both effects: PAIRING goes off and the remote's
        // stored target becomes null.
        sneakUse(p, hub);
        assertEquals("message.red_station.hub_reset", TestWorld.lastMessage(p));
        assertFalse(on(w, hub, HubBlock.PAIRING));
        assertNull(ItemDataCompat.getLinkTarget(remote));
    }

    @Test
    void j6RemoteOnARelayStartsPairingAndSneakingResetsIt() {
        SmartSpeakerBlockEntity speaker = TestWorld.placeSpeaker(w, p, S);
        class_2338 lamp = relay(w, p, 3, 0);
        class_1799 remote = new class_1799(ModItems.REMOTE);
        p.setMainHandStack(remote);
        use(p, lamp);
        assertEquals("message.red_station.smart_relay_pairing_started", TestWorld.lastMessage(p));
        assertEquals(lamp, ItemDataCompat.getLinkTarget(remote));
        use(p, S);
        assertTrue(speaker.hasLinkedTarget(lamp));
        // Resetting the relay frees it from its owner and also drops it from the speaker's links,
        // so both records change together.
        sneakUse(p, lamp);
        assertEquals("message.red_station.smart_relay_reset", TestWorld.lastMessage(p));
        assertNull(SmartRelayState.get(w).getOwnerPos(lamp));
        assertFalse(speaker.hasLinkedTarget(lamp));
    }

    @Test
    void j7RemoteOnASpeakerPairsTheStoredDeviceAndSneakingClearsEveryLink() {
        SmartSpeakerBlockEntity speaker = TestWorld.placeSpeaker(w, p, S);
        class_2338 lamp = relay(w, p, 3, 0), hub = hub(w, p, 0, 4);
        assertEquals("message.red_station.smart_relay_link_success", pair(p, lamp, S));
        assertEquals(S, SmartRelayState.get(w).getOwnerPos(lamp));
        assertEquals("message.red_station.hub_link_success", pair(p, hub, S));
        // A linked hub raises the limit to 16; after the links are cleared it is back to 8.
        assertEquals(16, speaker.getMaxLinkedTargetCount());
        sneakUse(p, S);
        assertEquals("message.red_station.links_cleared", TestWorld.lastMessage(p));
        // The first argument of the last message counts the links cleared: one relay plus one hub
        // gives 2.
        assertEquals(2, ((class_5250) p.messages().get(p.messages().size() - 1)).args()[0]);
        assertEquals(0, speaker.getLinkedTargetCount());
        assertEquals(8, speaker.getMaxLinkedTargetCount());
        assertNull(SmartRelayState.get(w).getOwnerPos(lamp));
    }

    @Test
    void j8HubEndsItsWindowShowsOfflineAndRaisesTheLimitWhileLinked() {
        SmartSpeakerBlockEntity speaker = TestWorld.placeSpeaker(w, p, S);
        class_2338 hub = hub(w, p, 0, 4);
        p.setMainHandStack(new class_1799(ModItems.REMOTE));
        use(p, hub);
        // The pairing window lasts 300 ticks: PAIRING is still on after 299 and goes off on the
        // 300th.
        TestWorld.tick(w, 299);
        assertTrue(on(w, hub, HubBlock.PAIRING));
        TestWorld.tick(w, 1);
        assertFalse(on(w, hub, HubBlock.PAIRING));
        // The expired window does not block this pair, because its fresh remote uses the hub again
        // and opens a new window first.
        assertEquals("message.red_station.hub_link_success", pair(p, hub, S));
        TestWorld.tick(w, 20);
        assertFalse(on(w, hub, HubBlock.OFFLINE));
        assertEquals(16, speaker.getMaxLinkedTargetCount());
        p.breakBlock(hub);
        assertEquals(8, speaker.getMaxLinkedTargetCount());
    }

    @Test
    void j16RedIdRefusesStrangersAndLetsOperatorsThrough() {
        class_3222 stranger = TestWorld.player(w, "Eve", S.add(1, 0, 1));
        TestWorld.placeSpeaker(w, p, S);
        use(stranger, S);
        assertEquals("message.red_station.red_id_access_denied", TestWorld.lastMessage(stranger));
        assertFalse(stranger.field_7512 instanceof SmartSpeakerScreenHandler);
        assertFalse(stranger.breakBlock(S));
        // Permission level 2 lets the same stranger open the screen and break the block despite
        // the Red ID.
        stranger.setPermissionLevel(2);
        use(stranger, S);
        assertTrue(stranger.field_7512 instanceof SmartSpeakerScreenHandler);
        assertTrue(stranger.breakBlock(S));
    }

    @Test
    void j18RemovingASpeakerStopsItsMusicAndReleasesItsRelaysAndHub() {
        w.method_8503().registries().addJukeboxSong("minecraft:cat", "C418 - cat", 185);
        TestWorld.placeSpeaker(w, p, S);
        class_2338 lamp = relay(w, p, 3, 0), hub = hub(w, p, 0, 4);
        pair(p, lamp, S);
        pair(p, hub, S);
        p.chat("red, play music cat");
        assertTrue(on(w, S, SmartSpeakerBlock.PLAYING));
        assertTrue(p.breakBlock(S));
        // Breaking the speaker must record world event 1011 at S with data 0.
        assertTrue(w.worldEvents().contains(new class_3218.WorldEvent(1011, S, 0)));
        // Both paired devices are released: the relay loses its owner, and the hub's owner becomes
        // null and it shows OFFLINE.
        assertNull(SmartRelayState.get(w).getOwnerPos(lamp));
        assertNull(((HubBlockEntity) w.method_8321(hub)).getOwnerPos());
        assertTrue(on(w, hub, HubBlock.OFFLINE));
    }
}
