/*
 * Enforces speaker access for players: a block-break hook, a check that reports refusals, and a
 * check for devices linked to a speaker. Server players go through check, which tells them when
 * they are denied; other players get a silent permission test.
 */
package ru.fenmelio;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public final class RedIdAccess {
    private RedIdAccess() {
    }

    public static void initialize() {
        // Returning false from this Fabric hook cancels the break. Blocks that are not speakers
        // are always let through.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            if (blockEntity instanceof SmartSpeakerBlockEntity speaker) {
                return player instanceof class_3222 serverPlayer
                    ? check(serverPlayer, speaker, RedIdPermission.BREAK)
                    : speaker.hasPermission(player, RedIdPermission.BREAK);
            }
            return true;
        });
    }

    public static boolean check(
        class_3222 player,
        SmartSpeakerBlockEntity speaker,
        RedIdPermission permission
    ) {
        if (speaker.claimOrCheckRedId(player, permission)) {
            return true;
        }
        // The denial is sent with the overlay flag set, so it appears above the hotbar rather than
        // in chat.
        player.method_7353(
            class_2561.method_43469("message.red_station.red_id_access_denied", speaker.getRedIdName()),
            true
        );
        return false;
    }

    public static boolean checkLinkedDevice(
        class_3218 world,
        @Nullable class_2338 ownerPos,
        class_3222 player
    ) {
        // A device with no owner position passes, and so does any player with permission level 2
        // or higher. An unloaded chunk, or a block that is no longer a speaker, means refusal.
        // Otherwise the speaker decides under PAIR.
        if (ownerPos != null
            && !player.method_64475(2)) {
            if (!world.method_22340(ownerPos)
                || !(world.method_8321(ownerPos) instanceof SmartSpeakerBlockEntity speaker)) {
                player.method_7353(class_2561.method_43471("message.red_station.red_id_device_access_denied"), true);
                return false;
            }
            return check(player, speaker, RedIdPermission.PAIR);
        }
        return true;
    }
}
