/*
 * Checks the refusals and limits around pairing, links and Red ID roles, reusing S and the helpers
 * imported from WorldJobsTest. Each test starts from a fresh world with Ann at S. Expected results
 * are read from chat message keys, link counts, SmartRelayState owners, block-state flags and
 * spawned entities.
 */
package ru.fenmelio;

import static org.junit.jupiter.api.Assertions.*;
import static ru.fenmelio.WorldJobsTest.*;

import net.minecraft.*;
import org.junit.jupiter.api.Test;

/** The rules under pairing, links and Red ID access. */
class WorldRulesTest {
    final class_3218 w = TestWorld.create();
    final class_3222 p = TestWorld.player(w, "Ann", S);

    @Test
    void anExpiredPairingWindowIsRefusedAndForgetsTheStoredDevice() {
        TestWorld.placeSpeaker(w, p, S);
        class_2338 lamp = relay(w, p, 3, 0), hub = hub(w, p, 0, 4);
        class_1799 remote = new class_1799(ModItems.REMOTE);
        p.setMainHandStack(remote);
        // By the speaker use the stored lamp is 300 ticks old, the full window seen in j8, so it
        // is refused as expired and the remote forgets it.
        use(p, lamp);
        TestWorld.tick(w, 300);
        use(p, S);
        assertEquals("message.red_station.smart_relay_pairing_expired", TestWorld.lastMessage(p));
        assertNull(ItemDataCompat.getLinkTarget(remote));
        use(p, hub);
        TestWorld.tick(w, 300);
        use(p, S);
        assertEquals("message.red_station.hub_pairing_expired", TestWorld.lastMessage(p));
        // The expired hub was forgotten as well, so this use has nothing stored and asks for a
        // target first.
        use(p, S);
        assertEquals("message.red_station.select_target_first", TestWorld.lastMessage(p));
    }

    @Test
    void aDeviceOwnedByAnotherSpeakerIsRefusedUntilThatSpeakerLetsItGo() {
        class_2338 other = S.add(3, 0, 3);
        TestWorld.placeSpeaker(w, p, S);
        TestWorld.placeSpeaker(w, p, other);
        class_2338 lamp = relay(w, p, 3, 0), hub = hub(w, p, 0, 4);
        pair(p, lamp, S);
        pair(p, hub, S);
        // Refused because S owns the lamp; the remote still in hand keeps the lamp stored.
        assertEquals("message.red_station.smart_relay_has_owner", pair(p, lamp, other));
        assertEquals(lamp, ItemDataCompat.getLinkTarget(p.method_6047()));
        assertEquals("message.red_station.hub_has_owner", pair(p, hub, other));
        assertEquals("message.red_station.smart_relay_already_linked", pair(p, lamp, S));
        // Sneak-using S with the remote left by pair clears all of S's links, so other can then
        // take both devices.
        sneakUse(p, S);
        assertEquals("message.red_station.smart_relay_link_success", pair(p, lamp, other));
        assertEquals("message.red_station.hub_link_success", pair(p, hub, other));
    }

    @Test
    void linksReachSixteenBlocksAndNoFarther() {
        SmartSpeakerBlockEntity speaker = TestWorld.placeSpeaker(w, p, S);
        // A relay 16 straight along x links and one at 17 does not. A hub 12 along both x and z is
        // out of range although neither offset exceeds 16, so the distance combines the axes.
        assertEquals("message.red_station.out_of_range", pair(p, relay(w, p, 17, 0), S));
        assertEquals("message.red_station.smart_relay_link_success", pair(p, relay(w, p, 16, 0), S));
        assertEquals("message.red_station.out_of_range", pair(p, hub(w, p, 12, 12), S));
        assertEquals(1, speaker.getLinkedTargetCount());
    }

    @Test
    void linksStopAtEightWithoutAHubAndSixteenWithOneAndTrimWhenTheHubGoes() {
        SmartSpeakerBlockEntity speaker = TestWorld.placeSpeaker(w, p, S);
        class_2338[] lamps = new class_2338[17];
        for (int i = 0; i < 17; i++) {
            // Lamps alternate between x = 3 and x = -3, with z = i / 2 - 4 running from -4 to 4,
            // so all 17 spots differ and none lands on S or the hub at (0, 4).
            lamps[i] = relay(w, p, i % 2 == 0 ? 3 : -3, i / 2 - 4);
        }
        for (int i = 0; i < 8; i++) {
            pair(p, lamps[i], S);
        }
        assertEquals("message.red_station.link_limit", pair(p, lamps[8], S));
        class_2338 hub = hub(w, p, 0, 4);
        pair(p, hub, S);
        for (int i = 8; i < 16; i++) {
            assertEquals("message.red_station.smart_relay_link_success", pair(p, lamps[i], S));
        }
        assertEquals("message.red_station.link_limit", pair(p, lamps[16], S));
        // Sixteen relays plus the hub are linked and the count is 16, so the hub does not count
        // toward the limit it raises.
        assertEquals(16, speaker.getLinkedTargetCount());
        // Resetting the hub trims back to 8: lamps[7], linked earlier, stays, and lamps[8] is
        // dropped and loses its owner too.
        sneakUse(p, hub);
        assertEquals(8, speaker.getLinkedTargetCount());
        assertTrue(speaker.hasLinkedTarget(lamps[7]));
        assertNull(SmartRelayState.get(w).getOwnerPos(lamps[8]));
        pair(p, hub, S);
        pair(p, lamps[8], S);
        p.breakBlock(hub);
        assertEquals(8, speaker.getLinkedTargetCount());
        assertNull(SmartRelayState.get(w).getOwnerPos(lamps[8]));
    }

    @Test
    void rolesDecidePairConfigureAndBreakAndOperatorsBypassThem() {
        class_3222 user = TestWorld.player(w, "Ulf", S), admin = TestWorld.player(w, "Ada", S), op = TestWorld.player(w, "Oz", S);
        SmartSpeakerBlockEntity speaker = TestWorld.placeSpeaker(w, p, S);
        class_2338 lamp = relay(w, p, 3, 0), hub = hub(w, p, 0, 4);
        pair(p, hub, S);
        speaker.grantAccess(user, RedIdRole.USER);
        speaker.grantAccess(admin, RedIdRole.ADMIN);
        op.setPermissionLevel(2);
        // A USER cannot pair, reset or clear through the hub or speaker, open the screen, or break
        // it; the limit still at 16 shows the links survived.
        assertEquals("message.red_station.red_id_access_denied", pair(user, lamp, S));
        user.setMainHandStack(new class_1799(ModItems.REMOTE));
        use(user, hub);
        sneakUse(user, S);
        user.setMainHandStack(class_1799.field_8037);
        use(user, S);
        assertEquals("message.red_station.red_id_access_denied", TestWorld.lastMessage(user));
        assertFalse(on(w, hub, HubBlock.PAIRING));
        assertEquals(16, speaker.getMaxLinkedTargetCount());
        assertFalse(user.field_7512 instanceof SmartSpeakerScreenHandler);
        assertFalse(user.breakBlock(S));
        // An ADMIN may pair and open the screen but still cannot break the speaker.
        assertEquals("message.red_station.smart_relay_link_success", pair(admin, lamp, S));
        admin.setMainHandStack(class_1799.field_8037);
        use(admin, S);
        assertTrue(admin.field_7512 instanceof SmartSpeakerScreenHandler);
        assertFalse(admin.breakBlock(S));
        // Granting USER replaces admin's ADMIN role, so the relay reset is then refused.
        speaker.grantAccess(admin, RedIdRole.USER);
        admin.setMainHandStack(new class_1799(ModItems.REMOTE));
        sneakUse(admin, lamp);
        assertEquals("message.red_station.red_id_access_denied", TestWorld.lastMessage(admin));
        op.setMainHandStack(new class_1799(ModItems.REMOTE));
        sneakUse(op, lamp);
        assertEquals("message.red_station.smart_relay_reset", TestWorld.lastMessage(op));
    }

    @Test
    void aRelayWhoseBlockIsReplacedDropsItsItemAndIsForgotten() {
        SmartSpeakerBlockEntity speaker = TestWorld.placeSpeaker(w, p, S);
        class_2338 lamp = relay(w, p, 3, 0);
        pair(p, lamp, S);
        // After the lamp is replaced and one tick runs, the relay record and the speaker link are
        // gone, and a relay item is the first spawned entity.
        w.method_8652(lamp, class_2246.STONE.method_9564(), 3);
        TestWorld.tick(w, 1);
        assertFalse(SmartRelayState.get(w).hasRelay(lamp));
        assertFalse(speaker.hasLinkedTarget(lamp));
        assertSame(ModItems.SMART_RELAY, ((class_1542) w.spawnedEntities().get(0)).method_6983().getItem());
    }

    @Test
    void aBlockInTheCompatibleTagTakesARelay() {
        // The block is registered under another mod's id and only added to COMPATIBLE_BLOCKS, so
        // its compatibility comes from the tag alone.
        class_2248 tagged = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("other_mod", "tagged"),
                new class_2248(class_4970.class_2251.method_9637()));
        ((class_2370<class_2248>) class_7923.field_41175).addToTag(SmartRelaySupport.COMPATIBLE_BLOCKS, tagged);
        class_2338 pos = S.add(2, 0, 0);
        w.method_8652(pos, tagged.method_9564(), 3);
        p.setMainHandStack(new class_1799(ModItems.SMART_RELAY));
        use(p, pos);
        assertTrue(SmartRelayState.get(w).hasRelay(pos));
    }
}
