/*
 * Turns the item into a two-click pairing tool that does its work only when world.field_9236 is
 * false. A plain click on a hub, or on a block holding an installed relay, opens pairing there
 * after a RedIdAccess check against its owner and saves that position on the stack; sneaking on
 * either resets it and clears the saved position. On a smart speaker, useOnSpeaker either clears
 * the speaker's links, the only path this item's own use reaches since it needs sneaking, or reads
 * the saved position, checks range and links the hub or relay through pairHub or pairSmartRelay.
 * The saved position is the only state carried between clicks and is dropped on reset, success,
 * expiry or a missing target.
 */
package ru.fenmelio;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class RemoteItem extends class_1792 {
    public RemoteItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * The checks run in a fixed order: hub first, then a sneaking click on a speaker, then any
     * block that resolves to an installed relay; anything else returns field_5811.
     */
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        // When field_9236 is set the use reports field_5812 and changes nothing.
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        // A user that is not a class_3222, or no user at all, gets field_5811.
        if (!(context.method_8036() instanceof class_3222 player)) {
            return class_1269.field_5811;
        }

        class_2338 clickedPos = context.method_8037();
        class_2680 clickedState = world.method_8320(clickedPos);
        class_1799 stack = context.method_8041();

        // Both the HUB block and a HubBlockEntity must be present; if either is missing the click
        // falls through to the speaker and relay checks.
        if (clickedState.method_27852(ModBlocks.HUB)
            && world.method_8321(clickedPos) instanceof HubBlockEntity hub) {
            // Access is checked against the hub's owner position, not the hub itself; a world that
            // is not a class_3218 also fails here, before any reset or pairing.
            if (!(world instanceof class_3218 serverWorld)
                || !RedIdAccess.checkLinkedDevice(serverWorld, hub.getOwnerPos(), player)) {
                return class_1269.field_5814;
            }
            // Sneaking resets the hub and drops whatever target the stack holds, even one pointing
            // at another device.
            if (player.method_5715()) {
                hub.resetPairing();
                ItemDataCompat.removeLinkTarget(stack);
                player.method_7353(class_2561.method_43471("message.red_station.hub_reset"), true);
                return class_1269.field_5812;
            }
            // The saved position is what useOnSpeaker later reads back with getLinkTarget.
            hub.beginPairing();
            ItemDataCompat.setLinkTarget(stack, clickedPos.method_10062());
            // The trailing 15 is a literal message argument, not read from the hub.
            player.method_7353(class_2561.method_43469(
                "message.red_station.hub_pairing_started",
                clickedPos.method_10263(),
                clickedPos.method_10264(),
                clickedPos.method_10260(),
                15
            ), true);
            return class_1269.field_5812;
        }

        // Sneaking skips the speaker's own block use, so the sneak branch of useOnSpeaker is
        // reached from here. It checks PAIR as SmartSpeakerBlock does.
        if (player.method_5715() && clickedState.method_27852(ModBlocks.SMART_SPEAKER)) {
            return useOnSpeaker(world, clickedPos, player, stack);
        }

        // Relay handling needs a class_3218; in any other world the use ends with field_5811.
        if (world instanceof class_3218 serverWorld) {
            // A null result or a position without an installed relay makes the click pass.
            class_2338 relayPos = SmartRelaySupport.resolveCompatibleTarget(serverWorld, clickedPos);
            SmartRelayState relayState = SmartRelayState.get(serverWorld);

            if (relayPos != null && relayState.hasRelay(relayPos)) {
                // As with the hub, access is checked against the relay's owner position.
                if (!RedIdAccess.checkLinkedDevice(serverWorld, relayState.getOwnerPos(relayPos), player)) {
                    return class_1269.field_5814;
                }

                // The reset goes to the resolved relayPos, not clickedPos, and clears the stack's
                // saved target.
                if (player.method_5715()) {
                    relayState.resetRelay(serverWorld, relayPos);
                    ItemDataCompat.removeLinkTarget(stack);
                    player.method_7353(class_2561.method_43471("message.red_station.smart_relay_reset"), true);
                    return class_1269.field_5812;
                }

                // Pairing and the saved target both use relayPos, so a speaker later links to the
                // position the relay is kept under.
                relayState.beginPairing(serverWorld, relayPos);
                ItemDataCompat.setLinkTarget(stack, relayPos.method_10062());
                player.method_7353(class_2561.method_43469(
                    "message.red_station.smart_relay_pairing_started",
                    relayPos.method_10263(),
                    relayPos.method_10264(),
                    relayPos.method_10260(),
                    15
                ), true);
                return class_1269.field_5812;
            }
        }

        return class_1269.field_5811;
    }

    /**
     * Returns field_5814 when no SmartSpeakerBlockEntity is at clickedPos or the player lacks PAIR
     * on it.
     */
    public static class_1269 useOnSpeaker(class_1937 world, class_2338 clickedPos, class_3222 player, class_1799 stack) {
        if (!(world.method_8321(clickedPos) instanceof SmartSpeakerBlockEntity speaker)) {
            return class_1269.field_5814;
        }
        if (!RedIdAccess.check(player, speaker, RedIdPermission.PAIR)) {
            return class_1269.field_5814;
        }

        // Sneaking clears every link and the stack's target; the number of links removed goes into
        // the message.
        if (player.method_5715()) {
            int removed = speaker.clearLinks();
            ItemDataCompat.removeLinkTarget(stack);
            player.method_7353(class_2561.method_43469("message.red_station.links_cleared", removed), true);
            return class_1269.field_5812;
        }

        // Without a target saved by an earlier click on a hub or relay there is nothing to link.
        class_2338 targetPos = ItemDataCompat.getLinkTarget(stack);
        if (targetPos == null) {
            player.method_7353(class_2561.method_43471("message.red_station.select_target_first"), true);
            return class_1269.field_5814;
        }

        // The limit is compared as a square: 256 = 16 * 16, which matches CONTROL_RADIUS in the message,
        // so change both together. A value of exactly 256 is still in range.
        double maxDistanceSquared = 256.0D;
        // For example a target 16 blocks away along one axis gives 256 and is accepted, while 17
        // gives 289 and is refused; a refusal keeps the saved target on the stack.
        if (clickedPos.method_10262(targetPos) > maxDistanceSquared) {
            player.method_7353(class_2561.method_43469("message.red_station.out_of_range", SmartSpeakerBlockEntity.CONTROL_RADIUS), true);
            return class_1269.field_5814;
        }

        // A hub target is tried before a relay; the block must still be a HUB with its block
        // entity.
        if (world.method_8320(targetPos).method_27852(ModBlocks.HUB)
            && world.method_8321(targetPos) instanceof HubBlockEntity hub) {
            return pairHub(clickedPos, player, stack, speaker, targetPos, hub);
        }

        // Outside a class_3218, or with no relay installed at the target, the saved target is
        // treated as gone.
        if (world instanceof class_3218 serverWorld) {
            SmartRelayState relayState = SmartRelayState.get(serverWorld);
            if (relayState.hasRelay(targetPos)) {
                return pairSmartRelay(serverWorld, clickedPos, player, stack, speaker, targetPos, relayState);
            }
        }

        // Reached when the target is neither a hub nor an installed relay, so the stale target is
        // dropped.
        ItemDataCompat.removeLinkTarget(stack);
        player.method_7353(class_2561.method_43471("message.red_station.selected_target_missing"), true);
        return class_1269.field_5814;
    }

    /**
     * Asks the hub whether this speaker may pair, links the hub on the speaker, and only then
     * completes pairing on the hub, so a refused link leaves the hub's pairing uncompleted.
     */
    private static class_1269 pairHub(
        class_2338 speakerPos,
        class_3222 player,
        class_1799 stack,
        SmartSpeakerBlockEntity speaker,
        class_2338 hubPos,
        HubBlockEntity hub
    ) {
        HubBlockEntity.PairResult pairResult = hub.canPairTo(speakerPos);
        // An expired pairing clears the saved target; a hub owned by another speaker keeps it.
        if (pairResult == HubBlockEntity.PairResult.NOT_PAIRING) {
            ItemDataCompat.removeLinkTarget(stack);
            player.method_7353(class_2561.method_43471("message.red_station.hub_pairing_expired"), true);
            return class_1269.field_5814;
        }
        if (pairResult == HubBlockEntity.PairResult.OWNED_BY_ANOTHER_SPEAKER) {
            player.method_7353(class_2561.method_43471("message.red_station.hub_has_owner"), true);
            return class_1269.field_5814;
        }

        SmartSpeakerBlockEntity.LinkResult result = speaker.linkHub(hubPos);
        // Only HUB_ALREADY_CONNECTED is refused; SUCCESS and any other result go on, and the
        // message below tells them apart.
        if (result == SmartSpeakerBlockEntity.LinkResult.HUB_ALREADY_CONNECTED) {
            player.method_7353(class_2561.method_43471("message.red_station.hub_limit"), true);
            return class_1269.field_5814;
        }

        hub.completePairing(speakerPos);
        speaker.showLinkTo(hubPos);
        ItemDataCompat.removeLinkTarget(stack);
        player.method_7353(class_2561.method_43469(
            result == SmartSpeakerBlockEntity.LinkResult.SUCCESS
                ? "message.red_station.hub_link_success"
                : "message.red_station.hub_already_linked",
            speaker.getMaxLinkedTargetCount()
        ), true);
        return class_1269.field_5812;
    }

    /**
     * Follows the same order as pairHub but through SmartRelayState, with MISSING as an extra
     * refusal.
     */
    private static class_1269 pairSmartRelay(
        class_3218 world,
        class_2338 speakerPos,
        class_3222 player,
        class_1799 stack,
        SmartSpeakerBlockEntity speaker,
        class_2338 relayPos,
        SmartRelayState relayState
    ) {
        SmartRelayState.PairResult pairResult = relayState.canPairTo(world, relayPos, speakerPos);
        if (pairResult == SmartRelayState.PairResult.NOT_PAIRING) {
            ItemDataCompat.removeLinkTarget(stack);
            player.method_7353(class_2561.method_43471("message.red_station.smart_relay_pairing_expired"), true);
            return class_1269.field_5814;
        }
        if (pairResult == SmartRelayState.PairResult.OWNED_BY_ANOTHER_SPEAKER) {
            player.method_7353(class_2561.method_43471("message.red_station.smart_relay_has_owner"), true);
            return class_1269.field_5814;
        }
        // MISSING, like expiry, clears the saved target; OWNED_BY_ANOTHER_SPEAKER keeps it.
        if (pairResult == SmartRelayState.PairResult.MISSING) {
            ItemDataCompat.removeLinkTarget(stack);
            player.method_7353(class_2561.method_43471("message.red_station.selected_target_missing"), true);
            return class_1269.field_5814;
        }

        SmartSpeakerBlockEntity.LinkResult result = speaker.addLinkedTarget(relayPos);
        // Only LIMIT_REACHED is refused, and the saved target is kept in that case.
        if (result == SmartSpeakerBlockEntity.LinkResult.LIMIT_REACHED) {
            player.method_7353(class_2561.method_43469("message.red_station.link_limit", speaker.getMaxLinkedTargetCount()), true);
            return class_1269.field_5814;
        }

        // As in pairHub, the relay's pairing is completed only after addLinkedTarget accepted the
        // link.
        relayState.completePairing(relayPos, speakerPos);
        speaker.showLinkTo(relayPos);
        ItemDataCompat.removeLinkTarget(stack);
        // The counts shown are read after addLinkedTarget, so they include the new link.
        player.method_7353(class_2561.method_43469(
            result == SmartSpeakerBlockEntity.LinkResult.SUCCESS
                ? "message.red_station.smart_relay_link_success"
                : "message.red_station.smart_relay_already_linked",
            speaker.getLinkedTargetCount(),
            speaker.getMaxLinkedTargetCount()
        ), true);
        return class_1269.field_5812;
    }
}
