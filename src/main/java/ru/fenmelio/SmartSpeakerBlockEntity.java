/*
 * Server-side block entity for a smart speaker: it links to relay targets and at most one hub,
 * runs voice commands and sensor automations against those relays through SmartRelayState, plays
 * music with a queue, and restricts use through an owner and member list. Changes to links,
 * commands and access go through markConfigurationDirty, while music changes go through
 * markMusicDirty, which also refreshes the ACTIVE and PLAYING block-state flags. The static tick
 * does the per-tick work: it checks the hub, polls automations once every 20 calls, advances the
 * music player, and chains the next song when playback ends. writeCompatData and readCompatData
 * persist all of this, and a song that was playing when saved comes back paused. Screen opening
 * bundles the configuration, runtime device states, link limit and viewer-specific access data.
 */
package ru.fenmelio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2503;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5707;
import net.minecraft.class_5745;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

import ru.fenmelio.api.AutomationSensorType;
import ru.fenmelio.api.FenmeLioApi;

public final class SmartSpeakerBlockEntity extends CompatScreenBlockEntity {
    public static final int CONTROL_RADIUS = 16;
    /**
     * Link limit without a hub; forgetHub, validateLinkedHub and readCompatData cut the relay list
     * back to this many entries when no hub is linked.
     */
    public static final int BASE_MAX_LINKS = 8;
    /**
     * Link limit while a hub is linked, reported by getMaxLinkedTargetCount.
     */
    public static final int HUB_MAX_LINKS = 16;
    /**
     * Enforced both by enqueueMusic and while reading a saved queue, so a save can never restore a
     * longer queue.
     */
    public static final int MAX_MUSIC_QUEUE = 16;
    /**
     * Counts members only, never the owner; grantAccess applies it to new UUIDs only, so an
     * existing member can still be re-granted at the cap.
     */
    public static final int MAX_RED_ID_MEMBERS = 16;
    private static final String CONFIGURATION_NBT_KEY = "Configuration";
    private static final String CONFIGURATION_LANGUAGE_NBT_KEY = "ConfigurationLanguage";
    private static final String LINKED_HUB_NBT_KEY = "LinkedHub";
    /**
     * Legacy keys are read only by migrateLegacyConfiguration, and only when no Configuration
     * compound is stored.
     */
    private static final String LEGACY_LINKS_NBT_KEY = "LinkedRelays";
    private static final String LEGACY_COMMAND_NBT_KEY = "VoiceCommand";
    private static final String MUSIC_SONG_NBT_KEY = "MusicSong";
    private static final String MUSIC_TICKS_NBT_KEY = "MusicTicks";
    private static final String MUSIC_PAUSED_SONG_NBT_KEY = "MusicPausedSong";
    private static final String MUSIC_QUEUE_NBT_KEY = "MusicQueue";
    private static final String MUSIC_REPEAT_NBT_KEY = "MusicRepeat";
    private static final String MUSIC_SHUFFLE_NBT_KEY = "MusicShuffle";
    private static final String RED_ID_OWNER_NBT_KEY = "RedIdOwner";
    private static final String RED_ID_NAME_NBT_KEY = "RedIdName";
    private static final String RED_ID_ACCESS_NBT_KEY = "RedIdAccess";
    private final List<SpeakerConfig.RelayBinding> linkedRelays = new ArrayList<>();
    private final List<SpeakerConfig.VoiceCommand> commands = new ArrayList<>();
    private final List<SpeakerConfig.Automation> automations = new ArrayList<>();
    /**
     * Last sensor reading per automation; an automation without an entry cannot fire, so after a
     * configuration change or load its first reading only primes the state.
     */
    private final Map<SpeakerConfig.Automation, Boolean> automationStates = new HashMap<>();
    /**
     * Counts tick calls up to 20, so sensors are polled once every 20 ticks.
     */
    private int automationTickTimer;
    /**
     * Null when no hub is linked; a non-null hub raises the link limit from BASE_MAX_LINKS to
     * HUB_MAX_LINKS.
     */
    private @Nullable class_2338 linkedHubPos;
    /**
     * The player reports playback changes through onMusicChanged and is given this block's
     * position.
     */
    private final MusicPlayerCompat musicPlayer = new MusicPlayerCompat(this::onMusicChanged, field_11867);
    private final List<class_2960> musicQueue = new ArrayList<>();
    /**
     * Id of the song handed to the player by startMusic; onMusicChanged clears it once the player
     * is no longer playing.
     */
    private class_2960 playingSongId;
    /**
     * Song to resume; set by pauseMusic or restored from a save, and cleared by startMusic,
     * stopMusic and removal.
     */
    private class_2960 pausedSongId;
    /**
     * Makes stopMusicForRemoval act once per removal; method_10996 resets it.
     */
    private boolean removalStopSent;
    private boolean repeatMusic;
    private boolean shuffleMusic;
    private @Nullable UUID redIdOwner;
    private String redIdName = "";
    private final Map<UUID, RedIdAccessData.Member> redIdMembers = new LinkedHashMap<>();
    /**
     * True only for a freshly constructed speaker; readCompatData clears it, so a loaded speaker
     * never swaps its commands for the English default.
     */
    private boolean defaultCommandPendingLocalization = true;
    /**
     * Matches the Russian default command added by the constructor until localizeInitialCommand or
     * a save says otherwise.
     */
    private String configurationLanguage = "ru_ru";

    public SmartSpeakerBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.SMART_SPEAKER, pos, state);
        // Every new speaker starts with the Russian default command; localizeInitialCommand may
        // replace it on first use.
        commands.add(defaultCommand());
    }

    private static SpeakerConfig.VoiceCommand defaultCommand() {
        return new SpeakerConfig.VoiceCommand("свет", "основная", SpeakerConfig.CommandAction.TOGGLE);
    }

    /**
     * Acts on the first call only: it records the player's language (null or blank becomes
     * "en_us") and, unless that language starts with "ru_", clears all commands and installs the
     * English "lights"/"main" toggle. For example, "de_de" is stored as the language and the
     * commands are replaced, while "ru_ru" keeps the Russian default untouched.
     */
    public void localizeInitialCommand(class_3222 player) {
        if (!defaultCommandPendingLocalization) return;
        defaultCommandPendingLocalization = false;
        String language = PlayerCompat.language(player);
        configurationLanguage = language == null || language.isBlank() ? "en_us" : language;
        if (language != null && language.startsWith("ru_")) return;

        commands.clear();
        commands.add(new SpeakerConfig.VoiceCommand("lights", "main", SpeakerConfig.CommandAction.TOGGLE));
        markConfigurationDirty();
    }

    public boolean claimOrVerifyRedId(class_3222 player) {
        return claimOrCheckRedId(player, RedIdPermission.USE);
    }

    /**
     * The first caller on an unclaimed speaker becomes owner and gets true without a permission
     * check. The owner always gets true here and has a changed display name refreshed. Other
     * players fall through to hasPermission.
     */
    public boolean claimOrCheckRedId(class_3222 player, RedIdPermission permission) {
        if (redIdOwner == null) {
            redIdOwner = player.method_5667();
            redIdName = player.method_5477().getString();
            markConfigurationDirty();
            return true;
        }
        if (redIdOwner.equals(player.method_5667())) {
            String currentName = player.method_5477().getString();
            if (!redIdName.equals(currentName)) {
                redIdName = currentName;
                markConfigurationDirty();
            }
            return true;
        }
        // A member whose name changed is re-stored with the same UUID and role, so the access list
        // shows current names.
        RedIdAccessData.Member member = redIdMembers.get(player.method_5667());
        if (member != null && !member.name().equals(player.method_5477().getString())) {
            redIdMembers.put(player.method_5667(), new RedIdAccessData.Member(
                    member.uuid(), player.method_5477().getString(), member.role()
            ));
            markConfigurationDirty();
        }
        return hasPermission(player, permission);
    }

    public boolean canAccess(class_1657 player) {
        return hasPermission(player, RedIdPermission.USE);
    }

    /**
     * Checks run in order: an unclaimed speaker allows everyone; the owner is judged by the OWNER
     * role; a server player for whom method_64475(2) holds is allowed; otherwise only a stored
     * member whose role allows the permission passes.
     */
    public boolean hasPermission(class_1657 player, RedIdPermission permission) {
        if (redIdOwner == null) return true;
        if (redIdOwner.equals(player.method_5667())) return RedIdRole.OWNER.allows(permission);
        if (player instanceof class_3222 serverPlayer && serverPlayer.method_64475(2)) {
            return true;
        }
        RedIdAccessData.Member member = redIdMembers.get(player.method_5667());
        return member != null && member.role().allows(permission);
    }

    public boolean hasRedId() {
        return redIdOwner != null;
    }

    public String getRedIdName() {
        // Falls back from the stored name to the owner UUID string, and to a dash when the speaker
        // is unclaimed.
        if (!redIdName.isBlank()) return redIdName;
        return redIdOwner == null ? "—" : redIdOwner.toString();
    }

    /**
     * The last argument records whether this viewer holds MANAGE_ACCESS, so the result differs per
     * viewer.
     */
    public class_2487 getRedIdAccessNbt(class_1657 viewer) {
        return new RedIdAccessData(
                redIdOwner,
                getRedIdName(),
                new ArrayList<>(redIdMembers.values()),
                hasPermission(viewer, RedIdPermission.MANAGE_ACCESS)
        ).toNbt();
    }

    /**
     * The saved copy always stores false for the viewer flag, because that flag depends on who is
     * looking.
     */
    private class_2487 getRedIdAccessNbtForStorage() {
        return new RedIdAccessData(
                redIdOwner,
                getRedIdName(),
                new ArrayList<>(redIdMembers.values()),
                false
        ).toNbt();
    }

    /**
     * The owner can never become a member. Any role other than ADMIN is stored as USER, so OWNER
     * is never granted. The member cap blocks only new UUIDs; an existing member is overwritten in
     * place with the new role and current name.
     */
    public AccessChangeResult grantAccess(class_3222 target, RedIdRole role) {
        if (redIdOwner != null && redIdOwner.equals(target.method_5667())) return AccessChangeResult.OWNER;
        RedIdRole assignedRole = role == RedIdRole.ADMIN ? RedIdRole.ADMIN : RedIdRole.USER;
        if (!redIdMembers.containsKey(target.method_5667()) && redIdMembers.size() >= MAX_RED_ID_MEMBERS) {
            return AccessChangeResult.LIMIT_REACHED;
        }
        redIdMembers.put(target.method_5667(), new RedIdAccessData.Member(
                target.method_5667(), target.method_5477().getString(), assignedRole
        ));
        markConfigurationDirty();
        return AccessChangeResult.SUCCESS;
    }

    /**
     * Returns false for a UUID that is not a member; the owner is never stored in the member map,
     * so the owner cannot be revoked here.
     */
    public boolean revokeAccess(UUID playerUuid) {
        if (redIdMembers.remove(playerUuid) == null) return false;
        markConfigurationDirty();
        return true;
    }

    /**
     * Rejects a position already linked before checking the limit, so re-linking at the cap
     * reports ALREADY_LINKED. The default name is numbered from the list size: with 3 links the
     * new one becomes "Device 4" (or the Russian prefix). Numbers can repeat after removals.
     */
    public LinkResult addLinkedTarget(class_2338 targetPos) {
        class_2338 immutablePos = targetPos.method_10062();
        if (linkedRelays.stream().anyMatch(relay -> relay.pos().equals(immutablePos))) {
            return LinkResult.ALREADY_LINKED;
        }
        if (linkedRelays.size() >= getMaxLinkedTargetCount()) return LinkResult.LIMIT_REACHED;
        String defaultNamePrefix = isRussianConfiguration() ? "Устройство " : "Device ";
        linkedRelays.add(new SpeakerConfig.RelayBinding(
                immutablePos,
                defaultNamePrefix + (linkedRelays.size() + 1),
                defaultGroup()
        ));
        markConfigurationDirty();
        return LinkResult.SUCCESS;
    }

    public int clearLinks() {
        // The hub counts as one removed link, so 5 relays plus a hub returns 6.
        int removed = linkedRelays.size() + (linkedHubPos == null ? 0 : 1);
        // Each relay's ownership by this speaker is released in SmartRelayState before the list is
        // cleared.
        for (SpeakerConfig.RelayBinding target : linkedRelays) releaseTarget(target.pos());
        linkedRelays.clear();
        if (linkedHubPos != null) {
            releaseHub(linkedHubPos);
            linkedHubPos = null;
        }
        markConfigurationDirty();
        updateSpeakerActiveState();
        return removed;
    }

    public int getLinkedTargetCount() {
        return linkedRelays.size();
    }

    public int getMaxLinkedTargetCount() {
        return linkedHubPos == null ? BASE_MAX_LINKS : HUB_MAX_LINKS;
    }

    /**
     * Only one hub may be linked: the same hub gives ALREADY_LINKED and any other gives
     * HUB_ALREADY_CONNECTED. The hub is not checked here; validateLinkedHub drops it later if it
     * is not a hub or is offline.
     */
    public LinkResult linkHub(class_2338 hubPos) {
        class_2338 immutablePos = hubPos.method_10062();
        if (immutablePos.equals(linkedHubPos)) return LinkResult.ALREADY_LINKED;
        if (linkedHubPos != null) return LinkResult.HUB_ALREADY_CONNECTED;

        linkedHubPos = immutablePos;
        markConfigurationDirty();
        return LinkResult.SUCCESS;
    }

    public boolean hasLinkedHub(class_2338 hubPos) {
        return linkedHubPos != null && linkedHubPos.equals(hubPos);
    }

    /**
     * Does nothing unless hubPos is the linked hub; dropping it lowers the limit, so relays beyond
     * BASE_MAX_LINKS are trimmed and released.
     */
    public void forgetHub(class_2338 hubPos) {
        if (!hasLinkedHub(hubPos)) return;
        linkedHubPos = null;
        trimLinksToBaseLimit();
        markConfigurationDirty();
    }

    public boolean hasLinkedTarget(class_2338 targetPos) {
        return linkedRelays.stream().anyMatch(target -> target.pos().equals(targetPos));
    }

    /**
     * Removes every binding at that position; only an actual removal marks the configuration dirty
     * and refreshes the block state.
     */
    public void forgetTarget(class_2338 targetPos) {
        if (linkedRelays.removeIf(target -> target.pos().equals(targetPos))) {
            markConfigurationDirty();
            updateSpeakerActiveState();
        }
    }

    public SpeakerConfig getConfiguration() {
        return new SpeakerConfig(linkedRelays, commands, automations);
    }

    /**
     * Relays are matched by packed position, so a submission can rename, regroup or reorder
     * existing links but cannot add new positions or grow the list. A position submitted twice is
     * kept once, because the second lookup in existing finds nothing. Commands and automations are
     * replaced wholesale.
     */
    public void applyConfiguration(SpeakerConfig submitted) {
        Map<Long, SpeakerConfig.RelayBinding> existing = new HashMap<>();
        for (SpeakerConfig.RelayBinding relay : linkedRelays) {
            existing.put(relay.pos().method_10063(), relay);
        }

        // Only relays that are already linked may be kept by a submitted configuration
        List<SpeakerConfig.RelayBinding> acceptedRelays = new ArrayList<>();
        for (SpeakerConfig.RelayBinding submittedRelay : submitted.relays()) {
            if (existing.remove(submittedRelay.pos().method_10063()) != null) {
                acceptedRelays.add(submittedRelay);
            }
        }
        // Whatever is left in existing was dropped by the submission, so its ownership is
        // released.
        for (SpeakerConfig.RelayBinding removedTarget : existing.values()) {
            releaseTarget(removedTarget.pos());
        }

        linkedRelays.clear();
        linkedRelays.addAll(acceptedRelays);
        commands.clear();
        commands.addAll(submitted.commands());
        automations.clear();
        automations.addAll(submitted.automations());
        // Clearing the states means no automation can fire until it has been read inactive and
        // then active under the new configuration.
        automationStates.clear();
        markConfigurationDirty();
        updateSpeakerActiveState();
    }

    /**
     * Expects an already normalized phrase and compares it with each stored phrase after
     * normalizing; the first match wins, so later duplicates are never reached.
     */
    public Optional<SpeakerConfig.VoiceCommand> findCommand(String normalizedPhrase) {
        return commands.stream()
                .filter(command -> SpeakerConfig.normalize(command.phrase()).equals(normalizedPhrase))
                .findFirst();
    }

    /**
     * Starting a song directly discards the queue; the queue-based paths call startMusic without
     * clearing it.
     */
    public boolean playMusic(MusicTrack song) {
        musicQueue.clear();
        return startMusic(song);
    }

    /**
     * Server only. Stops current playback and clears any paused song before starting. If the
     * player refuses to start, playingSongId is reset so no song is reported as playing.
     */
    private boolean startMusic(MusicTrack song) {
        class_1937 world = method_10997();
        if (world == null || world.field_9236) return false;
        if (this.musicPlayer.isPlaying()) this.musicPlayer.stop(world, method_11010());
        pausedSongId = null;
        playingSongId = song.id();
        if (!this.musicPlayer.start(world, song)) {
            playingSongId = null;
            return false;
        }
        return true;
    }

    /**
     * Appends without starting playback; duplicates are allowed, and a full queue of 16 rejects
     * the song.
     */
    public boolean enqueueMusic(MusicTrack song) {
        if (musicQueue.size() >= MAX_MUSIC_QUEUE) return false;
        musicQueue.add(song.id());
        markMusicDirty();
        return true;
    }

    public boolean playRandomMusic() {
        // The current song is excluded, so a random pick differs from it whenever another song
        // exists.
        Optional<MusicTrack> randomSong = findRandomSong(playingSongId);
        if (randomSong.isEmpty()) return false;
        musicQueue.clear();
        return startMusic(randomSong.get());
    }

    public boolean playNextMusic() {
        // The selected id is captured before polling the queue, so sequential or shuffle fallback
        // moves on from the song that was playing or paused.
        class_2960 previous = getSelectedSongId();
        Optional<MusicTrack> nextSong = pollQueuedSong();
        if (nextSong.isEmpty()) {
            // Used only when the queue yields nothing; for example, with sorted songs a, b, c and
            // b selected, sequential mode picks c.
            nextSong = shuffleMusic ? findRandomSong(previous) : findSequentialSong(previous);
        }
        if (nextSong.isEmpty()) return false;
        return startMusic(nextSong.get());
    }

    /**
     * Ignores the queue and shuffle mode and always steps back in sorted id order, wrapping from
     * the first song to the last.
     */
    public boolean playPreviousMusic() {
        Optional<MusicTrack> previousSong = findPreviousSong(getSelectedSongId());
        return previousSong.isPresent() && startMusic(previousSong.get());
    }

    /**
     * Restarts the playing or paused song from its beginning; this also resumes a paused song,
     * because startMusic clears the pause.
     */
    public boolean restartMusic() {
        class_2960 selectedSong = getSelectedSongId();
        if (selectedSong == null) return false;
        return resolveSong(selectedSong).map(this::startMusic).orElse(false);
    }

    public boolean toggleRepeatMusic() {
        repeatMusic = !repeatMusic;
        markMusicDirty();
        return repeatMusic;
    }

    public boolean toggleShuffleMusic() {
        shuffleMusic = !shuffleMusic;
        markMusicDirty();
        return shuffleMusic;
    }

    public void setRepeatMusic(boolean enabled) {
        if (repeatMusic != enabled) {
            repeatMusic = enabled;
            markMusicDirty();
        }
    }

    public void setShuffleMusic(boolean enabled) {
        if (shuffleMusic != enabled) {
            shuffleMusic = enabled;
            markMusicDirty();
        }
    }

    public int clearMusicQueue() {
        int removed = musicQueue.size();
        if (removed > 0) {
            musicQueue.clear();
            markMusicDirty();
        }
        return removed;
    }

    public int getMusicQueueSize() {
        return musicQueue.size();
    }

    /**
     * Uses the playing id while the player runs and the paused id otherwise; returns "" when
     * neither is set or the id no longer resolves to a track.
     */
    public String getCurrentSongName() {
        class_2960 selected = musicPlayer.isPlaying() ? playingSongId : pausedSongId;
        return selected == null ? "" : resolveSong(selected)
                .map(MusicTrack::displayName)
                .orElse("");
    }

    public boolean isMusicPaused() {
        return pausedSongId != null && !musicPlayer.isPlaying();
    }

    /**
     * Ids that no longer resolve are skipped, so this list can be shorter than getMusicQueueSize.
     */
    public List<String> getMusicQueueNames() {
        if (field_11863 == null) return List.of();
        return musicQueue.stream()
                .map(this::resolveSong)
                .flatMap(Optional::stream)
                .map(MusicTrack::displayName)
                .toList();
    }

    /**
     * Returns whether anything was playing or paused, and leaves the queue untouched. A
     * paused-only song is cleared and marked dirty here; while playing, only the player stop is
     * called.
     */
    public boolean stopMusic() {
        class_1937 world = method_10997();
        if (world == null || world.field_9236) return false;
        boolean hadMusic = musicPlayer.isPlaying() || pausedSongId != null;
        pausedSongId = null;
        if (musicPlayer.isPlaying()) {
            musicPlayer.stop(world, method_11010());
        } else if (hadMusic) {
            markMusicDirty();
        }
        return hadMusic;
    }

    /**
     * Clears both song ids without marking anything dirty and stops the player only in a server
     * world; later calls do nothing until method_10996 resets the guard.
     */
    public void stopMusicForRemoval() {
        if (removalStopSent) return;
        removalStopSent = true;
        class_1937 world = method_10997();
        pausedSongId = null;
        playingSongId = null;
        if (world != null && !world.field_9236) {
            musicPlayer.stopForRemoval(world, method_11010());
        }
    }

    @Override
    public void method_11012() {
        stopMusicForRemoval();
        super.method_11012();
    }

    @Override
    public void method_10996() {
        // The guard is reset after the superclass runs, so a later removal of this entity stops
        // music again.
        super.method_10996();
        removalStopSent = false;
    }

    /**
     * Requires a playing song with a known id. The id is copied into pausedSongId before the stop,
     * so it survives the stop; resuming passes no tick offset, so the song plays from its
     * beginning.
     */
    public boolean pauseMusic() {
        class_1937 world = method_10997();
        if (world == null || world.field_9236) return false;
        if (!musicPlayer.isPlaying() || playingSongId == null) return false;
        pausedSongId = playingSongId;
        musicPlayer.stop(world, method_11010());
        return true;
    }

    /**
     * Resumes through startMusic, which clears the paused id; if the paused song no longer
     * resolves, the pause is dropped and false is returned.
     */
    public boolean resumeMusic() {
        if (musicPlayer.isPlaying() || pausedSongId == null) return false;
        return resolveSong(pausedSongId)
                .map(this::startMusic)
                .orElseGet(() -> {
                    pausedSongId = null;
                    markMusicDirty();
                    return false;
                });
    }

    public static void tick(class_1937 world, class_2338 pos, class_2680 state, SmartSpeakerBlockEntity speaker) {
        if (!world.field_9236) {
            speaker.validateLinkedHub();
            speaker.tickAutomations((class_3218) world);
        }
        // The playing flag and the song id are sampled before the player ticks, since the id may
        // be cleared once playback stops. Only a stop that happens during this tick triggers
        // onSongFinished; stops made by stopMusic or pauseMusic between ticks do not.
        boolean wasPlaying = speaker.musicPlayer.isPlaying();
        class_2960 finishedSong = speaker.playingSongId;
        speaker.musicPlayer.tick(world, state);
        if (!world.field_9236 && wasPlaying && !speaker.musicPlayer.isPlaying()) {
            speaker.onSongFinished(finishedSong);
        }
    }

    /**
     * Choice order: repeat replays the finished song, then the queue head, then a random song when
     * shuffle is on. With shuffle off and an empty queue, playback just ends; there is no
     * sequential advance here.
     */
    private void onSongFinished(@Nullable class_2960 finishedSong) {
        Optional<MusicTrack> nextSong = Optional.empty();
        if (repeatMusic && finishedSong != null) {
            nextSong = resolveSong(finishedSong);
        }
        if (nextSong.isEmpty()) {
            nextSong = pollQueuedSong();
        }
        if (nextSong.isEmpty() && shuffleMusic) {
            nextSong = findRandomSong(finishedSong);
        }
        nextSong.ifPresent(this::startMusic);
    }

    private void tickAutomations(class_3218 serverWorld) {
        // Runs the sensor pass only on every 20th call and then restarts the count.
        if (++automationTickTimer < 20) return;
        automationTickTimer = 0;
        // Drops stored states for automations no longer configured, so removed ones cannot leave
        // stale readings.
        automationStates.keySet().retainAll(automations);

        for (SpeakerConfig.Automation automation : automations) {
            AutomationSensorType sensorType = FenmeLioApi.getAutomationSensor(automation.sensorId());
            // An unregistered sensor id loses its state and is skipped, so a sensor that appears
            // later has to prime again before it can fire.
            if (sensorType == null) {
                automationStates.remove(automation);
                continue;
            }

            final boolean active;
            try {
                active = sensorType.sensor().isActive(serverWorld, field_11867);
            } catch (RuntimeException exception) {
                FenmeLioMod.LOGGER.error(
                        "Automation sensor {} failed at {}",
                        automation.sensorId(),
                        field_11867,
                        exception
                );
                continue;
            }
            // Fire only when a known sensor switches from inactive to active
            Boolean previous = automationStates.put(automation, active);
            if (previous != null && !previous && active) {
                // Runs as a nameless command on the automation's group and action, the same path
                // voice commands use.
                executeCommand(new SpeakerConfig.VoiceCommand("", automation.group(), automation.action()));
                playRecognitionAnimation();
            }
        }
    }

    /**
     * Takes entries from the head, discarding ids that no longer resolve; the queue is marked
     * dirty only when a playable song is returned.
     */
    private Optional<MusicTrack> pollQueuedSong() {
        while (!musicQueue.isEmpty()) {
            class_2960 key = musicQueue.remove(0);
            Optional<MusicTrack> song = resolveSong(key);
            if (song.isPresent()) {
                markMusicDirty();
                return song;
            }
        }
        return Optional.empty();
    }

    /**
     * Picks uniformly from the world's random among all tracks except the excluded one. If only
     * the excluded song exists, that song itself is returned, so a one-track library can still
     * repeat on shuffle.
     */
    private Optional<MusicTrack> findRandomSong(@Nullable class_2960 excluded) {
        if (field_11863 == null) return Optional.empty();
        List<MusicTrack> songs = MusicCompat.tracks(field_11863).stream()
                .filter(song -> excluded == null || !song.id().equals(excluded))
                .toList();
        if (songs.isEmpty() && excluded != null) return resolveSong(excluded);
        return songs.isEmpty()
                ? Optional.empty()
                : Optional.of(songs.get(field_11863.method_8409().method_43048(songs.size())));
    }

    private Optional<MusicTrack> findSequentialSong(@Nullable class_2960 current) {
        return findRelativeSong(current, 1);
    }

    private Optional<MusicTrack> findPreviousSong(@Nullable class_2960 current) {
        return findRelativeSong(current, -1);
    }

    /**
     * Orders tracks by id string and steps by offset with wrap-around: with 5 songs and current at
     * index 0, offset -1 gives floorMod(-1, 5) = 4, the last song. A null or unknown current gives
     * the first song going forward and the last going back.
     */
    private Optional<MusicTrack> findRelativeSong(@Nullable class_2960 current, int offset) {
        if (field_11863 == null) return Optional.empty();
        List<MusicTrack> songs = MusicCompat.tracks(field_11863).stream()
                .sorted((first, second) -> first.id().toString().compareTo(second.id().toString()))
                .toList();
        if (songs.isEmpty()) return Optional.empty();
        if (current == null) {
            return Optional.of(offset < 0 ? songs.get(songs.size() - 1) : songs.get(0));
        }
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).id().equals(current)) {
                return Optional.of(songs.get(Math.floorMod(i + offset, songs.size())));
            }
        }
        return Optional.of(offset < 0 ? songs.get(songs.size() - 1) : songs.get(0));
    }

    private @Nullable class_2960 getSelectedSongId() {
        return playingSongId != null ? playingSongId : pausedSongId;
    }

    private Optional<MusicTrack> resolveSong(class_2960 id) {
        return field_11863 == null ? Optional.empty() : MusicCompat.resolve(field_11863, id);
    }

    private void validateLinkedHub() {
        // An unloaded hub position is left alone, so the link survives until the hub can actually
        // be checked.
        if (linkedHubPos == null || field_11863 == null || !field_11863.method_22340(linkedHubPos)) return;
        // The link is dropped when the block there is not a HubBlockEntity or the hub does not
        // report itself online for this speaker.
        if (!(field_11863.method_8321(linkedHubPos) instanceof HubBlockEntity hub)
                || !hub.isOnlineFor(field_11867)) {
            // The position is kept in a local because linkedHubPos is cleared before releaseHub
            // needs it.
            class_2338 invalidHubPos = linkedHubPos;
            linkedHubPos = null;
            trimLinksToBaseLimit();
            markConfigurationDirty();
            releaseHub(invalidHubPos);
        }
    }

    /**
     * Callback from the music player: once playback stops, the playing id is cleared, and every
     * change is saved and pushed out.
     */
    private void onMusicChanged() {
        if (!musicPlayer.isPlaying()) playingSongId = null;
        markMusicDirty();
    }

    /**
     * Unlike markConfigurationDirty, this also refreshes the ACTIVE and PLAYING block-state flags
     * before sending the block update.
     */
    private void markMusicDirty() {
        method_5431();
        updateSpeakerActiveState();
        if (field_11863 != null) field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
    }

    /**
     * Returns (false, 0, 0) outside a server world. One pass over the links counts unloaded
     * targets in the group as offline, removes links whose relay is no longer registered in
     * SmartRelayState (from any group), and collects online targets in the group.
     */
    public ExecutionResult executeCommand(SpeakerConfig.VoiceCommand command) {
        class_1937 world = method_10997();
        if (!(world instanceof class_3218 serverWorld)) return new ExecutionResult(false, 0, 0);

        SmartRelayState smartRelays = SmartRelayState.get(serverWorld);
        String targetGroup = SpeakerConfig.normalize(command.group());
        List<SpeakerConfig.RelayBinding> targets = new ArrayList<>();
        int offlineTargets = 0;
        boolean removedInvalidRelay = false;

        Iterator<SpeakerConfig.RelayBinding> iterator = linkedRelays.iterator();
        while (iterator.hasNext()) {
            SpeakerConfig.RelayBinding relay = iterator.next();
            boolean inTargetGroup = SpeakerConfig
                    .normalize(relay.group())
                    .equals(targetGroup);
            // Unloaded relays are never removed, because their registration cannot be confirmed.
            if (!world.method_22340(relay.pos())) {
                if (inTargetGroup) offlineTargets++;
                continue;
            }
            if (!smartRelays.hasRelay(relay.pos())) {
                // The iterator is used so invalid links can be removed while looping.
                iterator.remove();
                removedInvalidRelay = true;
                continue;
            }
            if (!inTargetGroup) continue;

            if (isTargetOnline(serverWorld, smartRelays, relay.pos())) {
                targets.add(relay);
            } else {
                offlineTargets++;
            }
        }

        boolean powered = switch (command.action()) {
            case TURN_ON -> true;
            case TURN_OFF -> false;
            // Toggle turns the whole group on if any target is currently off, so a mixed group
            // ends up all on; with no targets it yields false.
            case TOGGLE -> targets.stream()
                    .anyMatch(targetRelay -> !getEffectiveTargetPower(smartRelays, targetRelay.pos()));
        };
        int scheduledTargets = 0;
        for (SpeakerConfig.RelayBinding target : targets) {
            if (scheduleTargetPower(serverWorld, smartRelays, target.pos(), powered)) {
                scheduledTargets++;
                showLinkTo(target.pos());
            } else {
                // A target that refuses the scheduled change is counted with the offline ones.
                offlineTargets++;
            }
        }
        if (removedInvalidRelay) markConfigurationDirty();
        updateSpeakerActiveState();
        // The on or off sound plays only when at least one target was scheduled.
        if (scheduledTargets > 0) {
            world.method_8396(
                    null,
                    field_11867,
                    powered ? ModSounds.SPEAKER_ON : ModSounds.SPEAKER_OFF,
                    class_3419.field_15245,
                    1.0F,
                    1.0F
            );
        }
        // powered reports the intended state even when no target was scheduled.
        return new ExecutionResult(powered, scheduledTargets, offlineTargets);
    }

    public void playRecognitionAnimation() {
        // Only acts when the block at this position is still a smart speaker; it sets LISTENING
        // and schedules a block tick after RECOGNITION_ANIMATION_TICKS.
        if (!(field_11863 instanceof class_3218 serverWorld)) return;
        class_2680 state = serverWorld.method_8320(field_11867);
        if (!state.method_27852(ModBlocks.SMART_SPEAKER)) return;
        serverWorld.method_8652(field_11867, state.method_11657(SmartSpeakerBlock.LISTENING, true), 2);
        serverWorld.method_64310(field_11867, ModBlocks.SMART_SPEAKER, SmartSpeakerBlock.RECOGNITION_ANIMATION_TICKS);
    }

    /**
     * Shows link particles to every relay in the group without changing any power.
     */
    public void previewGroup(String group) {
        String normalizedGroup = SpeakerConfig.normalize(group);
        linkedRelays.stream()
                .filter(relay -> SpeakerConfig.normalize(relay.group()).equals(normalizedGroup))
                .forEach(relay -> showLinkTo(relay.pos()));
    }

    /**
     * Sends one particle from just above the speaker's center to the target. Travel time is about
     * 1.5 ticks per block, clamped to 8..32: distance 10 gives 15, distance 3 rounds 4.5 to 5 and
     * is raised to 8, and distance 30 gives 45 and is capped at 32.
     */
    public void showLinkTo(class_2338 targetPos) {
        if (!(field_11863 instanceof class_3218 serverWorld)) return;
        double distance = Math.sqrt(field_11867.method_10262(targetPos));
        int arrivalTicks = Math.max(8, Math.min(32, (int) Math.round(distance * 1.5)));
        serverWorld.method_65096(
                new class_5745(new class_5707(targetPos), arrivalTicks),
                field_11867.method_10263() + 0.5,
                field_11867.method_10264() + 0.85,
                field_11867.method_10260() + 0.5,
                1,
                0.0,
                0.0,
                0.0,
                0.0
        );
    }

    /**
     * Client worlds get empty data. Each link maps to OFFLINE if unloaded, MISSING if not
     * registered, or otherwise ONLINE or OFFLINE from the relay state; power is read only for
     * registered relays and is false otherwise.
     */
    public SpeakerRuntimeData getRuntimeData() {
        if (!(field_11863 instanceof class_3218 serverWorld)) return SpeakerRuntimeData.empty();
        SmartRelayState relayState = SmartRelayState.get(serverWorld);
        List<SpeakerRuntimeData.DeviceState> devices = new ArrayList<>();
        for (SpeakerConfig.RelayBinding relay : linkedRelays) {
            SpeakerRuntimeData.Connection connection;
            boolean powered = false;
            if (!serverWorld.method_22340(relay.pos())) {
                connection = SpeakerRuntimeData.Connection.OFFLINE;
            } else if (!relayState.hasRelay(relay.pos())) {
                connection = SpeakerRuntimeData.Connection.MISSING;
            } else {
                connection = relayState.isOnlineFor(serverWorld, relay.pos(), field_11867)
                        ? SpeakerRuntimeData.Connection.ONLINE
                        : SpeakerRuntimeData.Connection.OFFLINE;
                powered = relayState.getEffectivePower(relay.pos());
            }
            devices.add(new SpeakerRuntimeData.DeviceState(relay.pos(), connection, powered));
        }
        return new SpeakerRuntimeData(
                devices,
                getCurrentSongName(),
                getMusicQueueNames(),
                repeatMusic,
                shuffleMusic,
                isMusicPaused()
        );
    }

    private boolean isTargetOnline(class_3218 world, SmartRelayState smartRelays, class_2338 targetPos) {
        return smartRelays.isOnlineFor(world, targetPos, field_11867);
    }

    private boolean getEffectiveTargetPower(SmartRelayState smartRelays, class_2338 targetPos) {
        return smartRelays.getEffectivePower(targetPos);
    }

    private boolean scheduleTargetPower(
            class_3218 world,
            SmartRelayState smartRelays,
            class_2338 targetPos,
            boolean powered
    ) {
        return smartRelays.schedulePowerChange(world, targetPos, field_11867, powered);
    }

    /**
     * Only loaded targets in a server world are released; an unloaded target keeps this speaker as
     * its owner.
     */
    private void releaseTarget(class_2338 targetPos) {
        if (field_11863 instanceof class_3218 serverWorld && field_11863.method_22340(targetPos)) {
            SmartRelayState.get(serverWorld).releaseOwner(serverWorld, targetPos, field_11867);
        }
    }

    /**
     * Releases the hub only when its position is loaded and still holds a HubBlockEntity.
     */
    private void releaseHub(class_2338 hubPos) {
        if (field_11863 != null && field_11863.method_22340(hubPos)
                && field_11863.method_8321(hubPos) instanceof HubBlockEntity hub) {
            hub.releaseOwner(field_11867);
        }
    }

    /**
     * Keeps the first eight links in list order. The extras are copied before the sublist view is
     * cleared, because clearing the view also empties it. For example, with 11 links, indices 8 to
     * 10 are released.
     */
    private void trimLinksToBaseLimit() {
        if (linkedRelays.size() <= BASE_MAX_LINKS) return;
        List<SpeakerConfig.RelayBinding> removed = new ArrayList<>(linkedRelays.subList(
                BASE_MAX_LINKS,
                linkedRelays.size()
        ));
        linkedRelays.subList(BASE_MAX_LINKS, linkedRelays.size()).clear();
        for (SpeakerConfig.RelayBinding relay : removed) releaseTarget(relay.pos());
    }

    public void refreshActiveState() {
        updateSpeakerActiveState();
    }

    /**
     * ACTIVE is true when any loaded linked relay is powered, and PLAYING mirrors the player; the
     * block state is written only when either flag differs, and only while the block is still a
     * smart speaker.
     */
    private void updateSpeakerActiveState() {
        if (field_11863 == null || field_11863.field_9236) return;
        SmartRelayState smartRelays = SmartRelayState.get((class_3218) field_11863);
        boolean active = linkedRelays.stream()
                .filter(target -> field_11863.method_22340(target.pos()))
                .anyMatch(target -> smartRelays.isPowered(target.pos()));
        boolean playing = musicPlayer.isPlaying();
        class_2680 state = field_11863.method_8320(field_11867);
        if (state.method_27852(ModBlocks.SMART_SPEAKER)
                && (state.method_11654(SmartSpeakerBlock.ACTIVE) != active
                || state.method_11654(SmartSpeakerBlock.PLAYING) != playing)) {
            field_11863.method_8652(
                    field_11867,
                    state.method_11657(SmartSpeakerBlock.ACTIVE, active).method_11657(SmartSpeakerBlock.PLAYING, playing),
                    2
            );
        }
    }

    private void markConfigurationDirty() {
        method_5431();
        if (field_11863 != null) field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
    }

    @Override
    protected void writeCompatData(class_2487 nbt) {
        // The owner is written under its own keys and also inside the access compound, which
        // readCompatData uses as a fallback.
        if (redIdOwner != null) {
            NbtCompat.putUuid(nbt, RED_ID_OWNER_NBT_KEY, redIdOwner);
            nbt.method_10582(RED_ID_NAME_NBT_KEY, redIdName);
        }
        nbt.method_10566(RED_ID_ACCESS_NBT_KEY, getRedIdAccessNbtForStorage());
        nbt.method_10566(CONFIGURATION_NBT_KEY, getConfiguration().toNbt());
        nbt.method_10582(CONFIGURATION_LANGUAGE_NBT_KEY, configurationLanguage);
        if (linkedHubPos != null) nbt.method_10544(LINKED_HUB_NBT_KEY, linkedHubPos.method_10063());
        // A playing song is saved with its tick count; otherwise a paused song is saved, and
        // neither is saved when nothing was selected.
        if (playingSongId != null && musicPlayer.isPlaying()) {
            nbt.method_10582(MUSIC_SONG_NBT_KEY, playingSongId.toString());
            nbt.method_10544(MUSIC_TICKS_NBT_KEY, musicPlayer.ticksSinceStarted());
        } else if (pausedSongId != null) {
            nbt.method_10582(MUSIC_PAUSED_SONG_NBT_KEY, pausedSongId.toString());
        }
        class_2499 queueNbt = new class_2499();
        for (class_2960 queuedSong : musicQueue) {
            queueNbt.add(class_2519.method_23256(queuedSong.toString()));
        }
        nbt.method_10566(MUSIC_QUEUE_NBT_KEY, queueNbt);
        nbt.method_10556(MUSIC_REPEAT_NBT_KEY, repeatMusic);
        nbt.method_10556(MUSIC_SHUFFLE_NBT_KEY, shuffleMusic);
    }

    @Override
    protected void readCompatData(class_2487 nbt, class_7225.class_7874 registries) {
        // Any load ends default-command localization; a save without a language key is treated as
        // Russian at first.
        defaultCommandPendingLocalization = false;
        boolean hasStoredConfigurationLanguage = NbtCompat.contains(
                nbt,
                CONFIGURATION_LANGUAGE_NBT_KEY,
                8
        );
        configurationLanguage = hasStoredConfigurationLanguage
                ? NbtCompat.getString(nbt, CONFIGURATION_LANGUAGE_NBT_KEY)
                : "ru_ru";
        redIdOwner = NbtCompat.containsUuid(nbt, RED_ID_OWNER_NBT_KEY)
                ? NbtCompat.getUuid(nbt, RED_ID_OWNER_NBT_KEY) : null;
        redIdName = NbtCompat.contains(nbt, RED_ID_NAME_NBT_KEY, 8)
                ? NbtCompat.getString(nbt, RED_ID_NAME_NBT_KEY) : "";
        redIdMembers.clear();
        if (NbtCompat.contains(nbt, RED_ID_ACCESS_NBT_KEY, 10)) {
            RedIdAccessData accessData = RedIdAccessData.fromNbt(
                    NbtCompat.getCompound(nbt, RED_ID_ACCESS_NBT_KEY)
            );
            // Owner data from the access compound is used only when the separate owner key is
            // absent.
            if (redIdOwner == null) {
                redIdOwner = accessData.ownerUuid();
                redIdName = accessData.ownerName();
            }
            for (RedIdAccessData.Member member : accessData.members()) {
                // The owner is never kept as a member, so revokeAccess and the member cap cannot
                // apply to them.
                if (redIdOwner != null && redIdOwner.equals(member.uuid())) continue;
                redIdMembers.put(member.uuid(), member);
            }
        }
        linkedRelays.clear();
        commands.clear();
        automations.clear();
        automationStates.clear();
        // The hub is read before the relays so the trim below knows which limit applies.
        linkedHubPos = NbtCompat.contains(nbt, LINKED_HUB_NBT_KEY, 4)
                ? class_2338.method_10092(NbtCompat.getLong(nbt, LINKED_HUB_NBT_KEY))
                : null;
        if (NbtCompat.contains(nbt, CONFIGURATION_NBT_KEY, 10)) {
            SpeakerConfig config = SpeakerConfig.fromNbt(NbtCompat.getCompound(nbt, CONFIGURATION_NBT_KEY));
            linkedRelays.addAll(config.relays());
            commands.addAll(config.commands());
            automations.addAll(config.automations());
        } else {
            migrateLegacyConfiguration(nbt);
        }
        // A save without a language key whose commands hold "lights" in the Russian default group
        // is switched to English, and its default groups are renamed to "main".
        if (!hasStoredConfigurationLanguage && hasPreviousEnglishDefault()) {
            configurationLanguage = "en_us";
            migrateDefaultGroupToEnglish();
        }
        // Without a hub the list is cut to BASE_MAX_LINKS here without releaseTarget.
        if (linkedHubPos == null && linkedRelays.size() > BASE_MAX_LINKS) {
            linkedRelays.subList(BASE_MAX_LINKS, linkedRelays.size()).clear();
        }
        // A save with no commands still gets the Russian default command.
        if (commands.isEmpty()) commands.add(defaultCommand());
        playingSongId = null;
        pausedSongId = null;
        musicQueue.clear();
        repeatMusic = NbtCompat.getBoolean(nbt, MUSIC_REPEAT_NBT_KEY);
        shuffleMusic = NbtCompat.getBoolean(nbt, MUSIC_SHUFFLE_NBT_KEY);
        class_2499 queueNbt = NbtCompat.getList(nbt, MUSIC_QUEUE_NBT_KEY, 8);
        // Reading stops at MAX_MUSIC_QUEUE entries; ids that fail to parse come back null and are
        // skipped.
        for (int i = 0; i < queueNbt.size() && musicQueue.size() < MAX_MUSIC_QUEUE; i++) {
            class_2960 queuedSongId = class_2960.method_12829(NbtCompat.getString(queueNbt, i));
            if (queuedSongId != null) musicQueue.add(queuedSongId);
        }
        // A song that was playing when saved is restored as paused
        if (NbtCompat.contains(nbt, MUSIC_SONG_NBT_KEY, 8)
                && NbtCompat.contains(nbt, MUSIC_TICKS_NBT_KEY, 4)) {
            // The stored tick count is only checked for presence; the song is restored as paused
            // and starts from its beginning on resume.
            class_2960 songId = class_2960.method_12829(NbtCompat.getString(nbt, MUSIC_SONG_NBT_KEY));
            if (songId != null) pausedSongId = songId;
        }
        // An explicit paused song overrides one restored from the playing keys.
        if (NbtCompat.contains(nbt, MUSIC_PAUSED_SONG_NBT_KEY, 8)) {
            class_2960 storedPausedSongId = class_2960.method_12829(
                    NbtCompat.getString(nbt, MUSIC_PAUSED_SONG_NBT_KEY)
            );
            if (storedPausedSongId != null) pausedSongId = storedPausedSongId;
        }
    }

    /**
     * Converts the legacy format: up to BASE_MAX_LINKS relay positions, each named "Хаб N" in the
     * Russian default group, and a single toggle command using the stored phrase or "свет".
     */
    private void migrateLegacyConfiguration(class_2487 nbt) {
        class_2499 legacyLinks = NbtCompat.getList(nbt, LEGACY_LINKS_NBT_KEY, 4);
        for (int i = 0; i < legacyLinks.size() && linkedRelays.size() < BASE_MAX_LINKS; i++) {
            // Each list element is cast to class_2503 to read its packed position.
            class_2338 relayPos = class_2338.method_10092(((class_2503) legacyLinks.get(i)).method_10699());
            linkedRelays.add(new SpeakerConfig.RelayBinding(relayPos, "Хаб " + (linkedRelays.size() + 1), "основная"));
        }
        String phrase = NbtCompat.contains(nbt, LEGACY_COMMAND_NBT_KEY, 8)
                ? NbtCompat.getString(nbt, LEGACY_COMMAND_NBT_KEY) : "свет";
        commands.add(new SpeakerConfig.VoiceCommand(phrase, "основная", SpeakerConfig.CommandAction.TOGGLE));
    }

    /**
     * True when any command with the phrase "lights" still targets the Russian default group.
     */
    private boolean hasPreviousEnglishDefault() {
        return commands.stream().anyMatch(command ->
                SpeakerConfig.normalize(command.phrase()).equals("lights")
                        && isRussianDefaultGroup(command.group())
        );
    }

    /**
     * Renames the Russian default group to "main" in relays, commands and automations, keeping
     * every other field.
     */
    private void migrateDefaultGroupToEnglish() {
        for (int i = 0; i < linkedRelays.size(); i++) {
            SpeakerConfig.RelayBinding relay = linkedRelays.get(i);
            if (isRussianDefaultGroup(relay.group())) {
                linkedRelays.set(i, new SpeakerConfig.RelayBinding(
                        relay.pos(), relay.name(), "main"
                ));
            }
        }
        for (int i = 0; i < commands.size(); i++) {
            SpeakerConfig.VoiceCommand command = commands.get(i);
            if (isRussianDefaultGroup(command.group())) {
                commands.set(i, new SpeakerConfig.VoiceCommand(
                        command.phrase(), "main", command.action()
                ));
            }
        }
        for (int i = 0; i < automations.size(); i++) {
            SpeakerConfig.Automation automation = automations.get(i);
            if (isRussianDefaultGroup(automation.group())) {
                automations.set(i, new SpeakerConfig.Automation(
                        automation.sensorId(), "main", automation.action()
                ));
            }
        }
    }

    /**
     * Both sides are normalized, so spelling variants that normalize to the same text also count
     * as the default group.
     */
    private static boolean isRussianDefaultGroup(String group) {
        return SpeakerConfig.normalize(group).equals(SpeakerConfig.normalize("основная"));
    }

    private boolean isRussianConfiguration() {
        return configurationLanguage != null && configurationLanguage.startsWith("ru_");
    }

    /**
     * New links join the default group of the configuration's language.
     */
    private String defaultGroup() {
        return isRussianConfiguration() ? "основная" : "main";
    }

    public class_2561 method_5476() {
        return class_2561.method_43469("screen.red_station.title_with_red_id", getRedIdName());
    }

    /**
     * Sends the same payload as getScreenOpeningData: configuration, runtime state, the current
     * link limit and this player's access view.
     */
    public @Nullable class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return new SmartSpeakerScreenHandler(syncId, playerInventory, new SmartSpeakerScreenData(
                field_11867,
                getConfiguration().toNbt(),
                getRuntimeData().toNbt(),
                getMaxLinkedTargetCount(),
                getRedIdAccessNbt(player)
        ));
    }

    @Override
    public SmartSpeakerScreenData getScreenOpeningData(class_3222 player) {
        return new SmartSpeakerScreenData(
                field_11867,
                getConfiguration().toNbt(),
                getRuntimeData().toNbt(),
                getMaxLinkedTargetCount(),
                getRedIdAccessNbt(player)
        );
    }

    public @Nullable class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    /**
     * Initial chunk data uses the same NBT as saving, built with the given registries.
     */
    public class_2487 method_16887(class_7225.class_7874 registries) {
        return createCompatNbt(registries);
    }

    /**
     * Same as method_16887 but without registries.
     */
    public class_2487 toInitialChunkDataNbt() {
        return createCompatNbt(null);
    }

    /**
     * Outcome of linking a relay or a hub.
     */
    public enum LinkResult {
        SUCCESS,
        ALREADY_LINKED,
        LIMIT_REACHED,
        HUB_ALREADY_CONNECTED
    }

    /**
     * Outcome of grantAccess; OWNER means the target already owns the speaker.
     */
    public enum AccessChangeResult {
        SUCCESS,
        OWNER,
        LIMIT_REACHED
    }

    /**
     * affectedRelays counts scheduled targets; offlineRelays counts in-group targets that were
     * unloaded, offline or refused the change.
     */
    public record ExecutionResult(boolean powered, int affectedRelays, int offlineRelays) {
    }
}
