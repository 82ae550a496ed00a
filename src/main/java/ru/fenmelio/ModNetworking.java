/*
 * Server side of the speaker screen's requests. Each request is checked before it changes the
 * speaker: the player must still have the screen open for the same block, be within reach, the
 * speaker block entity must exist, and the player's role must allow the action. Every request that
 * passes those checks ends by sending a fresh status snapshot back to the sender. Configuration
 * and playback actions need CONFIGURE, while grant and revoke need MANAGE_ACCESS.
 * NetworkCompatServer decodes the packets into the payload records used here and carries the
 * status reply out.
 */
package ru.fenmelio;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class ModNetworking {
    private ModNetworking() {
    }

    public static void initialize() {
        NetworkCompatServer.initialize();
    }

    static void handleConfig(class_3222 player, UpdateSpeakerConfigPayload payload) {
        // The request is dropped unless the player's open screen belongs to this speaker and the
        // player is close to the block's centre. 64.0 is a squared distance, so the limit is 8
        // blocks. An early return sends no status, so the client gets no reply.
        if (!(player.field_7512 instanceof SmartSpeakerScreenHandler handler)
            || !handler.getSpeakerPos().equals(payload.pos())
            || player.method_5707(payload.pos().method_46558()) > 64.0) {
            return;
        }
        // The block may have been broken or replaced since the screen opened. RedIdAccess.check
        // tells the player when access is refused.
        if (!(PlayerCompat.world(player).method_8321(payload.pos()) instanceof SmartSpeakerBlockEntity speaker)
            || !RedIdAccess.check(player, speaker, RedIdPermission.CONFIGURE)) {
            return;
        }

        // The saved message counts what the speaker keeps afterwards, so refused relays are not
        // counted.
        SpeakerConfig submitted = SpeakerConfig.fromNbt(payload.configuration());
        speaker.applyConfiguration(submitted);
        SpeakerConfig saved = speaker.getConfiguration();
        player.method_7353(
            class_2561.method_43469(
                "message.red_station.configuration_saved",
                saved.relays().size(),
                saved.commands().size(),
                saved.automations().size()
            ),
            false
        );
        // The status is built from the configuration the speaker kept, not from the submitted one.
        sendStatus(player, speaker);
    }

    static void handleAction(class_3222 player, SpeakerActionPayload payload) {
        if (!(player.field_7512 instanceof SmartSpeakerScreenHandler handler)
            || !handler.getSpeakerPos().equals(payload.pos())
            || player.method_5707(payload.pos().method_46558()) > 64.0) {
            return;
        }
        if (!(PlayerCompat.world(player).method_8321(payload.pos()) instanceof SmartSpeakerBlockEntity speaker)
            || !RedIdAccess.check(player, speaker, RedIdPermission.CONFIGURE)) {
            return;
        }

        // An unknown action id falls through to default and changes nothing, but a status is still
        // sent.
        switch (SpeakerActionPayload.Action.fromId(payload.action())) {
            case PREVIEW_GROUP -> {
                // A group name longer than the limit is ignored with no message to the player.
                if (payload.value().length() <= SpeakerConfig.MAX_GROUP_LENGTH) {
                    speaker.previewGroup(payload.value());
                }
            }
            case MUSIC_PREVIOUS -> speaker.playPreviousMusic();
            case MUSIC_NEXT -> speaker.playNextMusic();
            case MUSIC_TOGGLE_PAUSE -> {
                // A single action toggles between pause and resume, based on the speaker's current
                // state.
                if (speaker.isMusicPaused()) {
                    speaker.resumeMusic();
                } else {
                    speaker.pauseMusic();
                }
            }
            case MUSIC_STOP -> speaker.stopMusic();
            case MUSIC_CLEAR_QUEUE -> speaker.clearMusicQueue();
            case MUSIC_TOGGLE_REPEAT -> speaker.toggleRepeatMusic();
            case MUSIC_TOGGLE_SHUFFLE -> speaker.toggleShuffleMusic();
            default -> {
            }
        }
        sendStatus(player, speaker);
    }

    static void handleAccess(class_3222 player, SpeakerAccessPayload payload) {
        if (!(player.field_7512 instanceof SmartSpeakerScreenHandler handler)
            || !handler.getSpeakerPos().equals(payload.pos())
            || player.method_5707(payload.pos().method_46558()) > 64.0) {
            return;
        }
        if (!(PlayerCompat.world(player).method_8321(payload.pos()) instanceof SmartSpeakerBlockEntity speaker)
            || !RedIdAccess.check(player, speaker, RedIdPermission.MANAGE_ACCESS)) {
            return;
        }
        // Grant and revoke need MANAGE_ACCESS rather than CONFIGURE, which the other handlers ask
        // for.
        switch (SpeakerAccessPayload.Action.fromId(payload.action())) {
            case GRANT -> grantAccess(player, speaker, payload);
            case REVOKE -> revokeAccess(player, speaker, payload.player());
            default -> {
            }
        }
        sendStatus(player, speaker);
    }

    private static void grantAccess(
        class_3222 player,
        SmartSpeakerBlockEntity speaker,
        SpeakerAccessPayload payload
    ) {
        // Blank names and names over 16 characters get the same not-found message before any
        // lookup. Otherwise the name is looked up only among players online on this server.
        if (payload.player().isBlank() || payload.player().length() > 16) {
            player.method_7353(
                class_2561.method_43469("message.red_station.red_id_player_not_found", payload.player()),
                false
            );
            return;
        }
        class_3222 target = player.method_5682().method_3760().method_14566(payload.player());
        if (target == null) {
            player.method_7353(
                class_2561.method_43469("message.red_station.red_id_player_not_found", payload.player()),
                false
            );
            return;
        }
        RedIdRole role = RedIdRole.fromId(payload.role());
        // The speaker decides the outcome. OWNER gets the owner-role-fixed message, LIMIT_REACHED
        // reports MAX_RED_ID_MEMBERS, and any other result sends nothing.
        switch (speaker.grantAccess(target, role)) {
            case SUCCESS -> player.method_7353(
                class_2561.method_43469("message.red_station.red_id_access_granted", target.method_5477(), class_2561.method_43471(role.translationKey())),
                false
            );
            case OWNER -> player.method_7353(class_2561.method_43471("message.red_station.red_id_owner_role_fixed"), false);
            case LIMIT_REACHED -> player.method_7353(
                class_2561.method_43469("message.red_station.red_id_access_limit", SmartSpeakerBlockEntity.MAX_RED_ID_MEMBERS),
                false
            );
            default -> {
            }
        }
    }

    /**
     * Revoking takes a UUID string instead of a name, so no online lookup is needed. A malformed
     * string throws IllegalArgumentException, which is ignored. A false result sends no message.
     */
    private static void revokeAccess(class_3222 player, SmartSpeakerBlockEntity speaker, String playerUuid) {
        try {
            if (speaker.revokeAccess(UUID.fromString(playerUuid))) {
                player.method_7353(class_2561.method_43471("message.red_station.red_id_access_revoked"), false);
            }
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * The access part is built for this particular player, and the status goes only to that
     * player.
     */
    public static void sendStatus(class_3222 player, SmartSpeakerBlockEntity speaker) {
        NetworkCompatServer.sendStatus(
            player,
            new SpeakerStatusPayload(
                speaker.method_11016(),
                speaker.getRuntimeData().toNbt(),
                speaker.getRedIdAccessNbt(player)
            )
        );
    }
}
