/*
 * Turns chat messages that start with a wake word into spoken-style commands for nearby smart
 * speakers, and consumes the messages it handles. A chat hook passes each message to
 * handleCommandMessage. That method strips the wake word chosen by the sender's language, then
 * tries three things in order: a built-in music phrase, a command configured on the nearest
 * accessible speaker that knows it, and finally a song title search. Music actions go to the
 * nearest accessible speaker, while configured commands switch relays and report how many
 * responded. Results are sent privately to the sender under the assistant name "Red" or "Ред".
 */
package ru.fenmelio;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * All members are static. The phrase tables below are compared against the command after wake-word
 * removal and SpeakerConfig.normalize, so an entry can only match if it is written in the form
 * that normalization produces.
 */
public final class VoiceCommandHandler {
    /**
     * isRussian picks this word only for Russian locales; every other language, including a null
     * one, uses the English word. Matching ignores case because extractCommand lowercases with
     * Locale.ROOT before comparing.
     */
    private static final String RUSSIAN_WAKE_WORD = "ред";
    private static final String ENGLISH_WAKE_WORD = "red";
    /**
     * Checked after every exact set and the queue prefixes, in list order, each as a whole phrase
     * or as a prefix followed by a space. Longer phrases sit before their shorter heads, so
     * "поставь песню x" hits "поставь песню" and queries "x"; if "поставь" came first, the query
     * would become "песню x".
     */
    private static final List<String> MUSIC_PLAY_PREFIXES = List.of(
            "включи музыку",
            "включить музыку",
            "поставь музыку",
            "поставь песню",
            "поставь трек",
            "включи песню",
            "включи трек",
            "запусти музыку",
            "запусти трек",
            "музыка",
            "поставь",
            "запусти",
            "сыграй"
    );
    /**
     * Exact-phrase sets: the whole command must equal an entry, so a stop phrase with extra words
     * after it is not treated as a stop.
     */
    private static final Set<String> MUSIC_STOP_COMMANDS = Set.of(
            "стоп",
            "стоп музыка",
            "стоп трек",
            "хватит музыки",
            "выключи музыку",
            "выключи трек",
            "останови музыку",
            "останови трек",
            "останови воспроизведение"
    );
    private static final Set<String> MUSIC_PAUSE_COMMANDS = Set.of(
            "пауза",
            "приостанови музыку",
            "поставь на паузу",
            "поставь музыку на паузу"
    );
    private static final Set<String> MUSIC_RESUME_COMMANDS = Set.of(
            "продолжи",
            "продолжи музыку",
            "возобнови музыку",
            "сними с паузы"
    );
    private static final Set<String> MUSIC_NEXT_COMMANDS = Set.of(
            "следующий",
            "следующая",
            "следующий трек",
            "следующая песня",
            "дальше",
            "переключи музыку",
            "переключи трек",
            "пропусти трек"
    );
    private static final Set<String> MUSIC_PREVIOUS_COMMANDS = Set.of(
            "предыдущий",
            "предыдущая",
            "предыдущий трек",
            "предыдущая песня",
            "верни предыдущий трек"
    );
    private static final Set<String> MUSIC_RESTART_COMMANDS = Set.of(
            "заново",
            "сначала",
            "начни сначала",
            "перезапусти трек"
    );
    private static final Set<String> MUSIC_RANDOM_COMMANDS = Set.of(
            "случайный трек",
            "случайная песня",
            "включи случайный трек",
            "включи случайную песню"
    );
    private static final Set<String> MUSIC_REPEAT_ON_COMMANDS = Set.of(
            "включи повтор",
            "повторяй трек",
            "поставь на повтор",
            "повтори трек"
    );
    private static final Set<String> MUSIC_REPEAT_OFF_COMMANDS = Set.of(
            "выключи повтор",
            "отключи повтор"
    );
    private static final Set<String> MUSIC_SHUFFLE_ON_COMMANDS = Set.of(
            "включи случайный порядок",
            "перемешай музыку",
            "включи перемешивание"
    );
    private static final Set<String> MUSIC_SHUFFLE_OFF_COMMANDS = Set.of(
            "выключи случайный порядок",
            "выключи перемешивание"
    );
    private static final Set<String> MUSIC_QUEUE_SHOW_COMMANDS = Set.of(
            "покажи очередь",
            "что в очереди",
            "очередь"
    );
    private static final Set<String> MUSIC_QUEUE_CLEAR_COMMANDS = Set.of(
            "очисти очередь",
            "удали очередь"
    );
    private static final Set<String> MUSIC_NOW_PLAYING_COMMANDS = Set.of(
            "что играет",
            "какая музыка играет",
            "сейчас играет"
    );
    /**
     * Tried before the play prefixes, so "поставь в очередь x" enqueues "x" instead of playing "в
     * очередь x" through the bare "поставь" prefix.
     */
    private static final List<String> MUSIC_QUEUE_PREFIXES = List.of(
            "добавь в очередь",
            "поставь в очередь",
            "добавь трек в очередь"
    );
    /**
     * Same ordering rule as the Russian play list: "play music lofi" matches "play music" and
     * queries "lofi", not "music lofi".
     */
    private static final List<String> ENGLISH_MUSIC_PLAY_PREFIXES = List.of(
            "play music",
            "play song",
            "play track",
            "start music",
            "start track",
            "music",
            "play"
    );
    private static final Set<String> ENGLISH_MUSIC_STOP_COMMANDS = Set.of(
            "stop",
            "stop music",
            "stop track",
            "turn off music",
            "turn off the music"
    );
    private static final Set<String> ENGLISH_MUSIC_PAUSE_COMMANDS = Set.of(
            "pause",
            "pause music",
            "pause the music"
    );
    private static final Set<String> ENGLISH_MUSIC_RESUME_COMMANDS = Set.of(
            "resume",
            "resume music",
            "resume the music",
            "continue",
            "continue music"
    );
    private static final Set<String> ENGLISH_MUSIC_NEXT_COMMANDS = Set.of(
            "next",
            "next track",
            "next song",
            "skip",
            "skip track"
    );
    private static final Set<String> ENGLISH_MUSIC_PREVIOUS_COMMANDS = Set.of(
            "previous",
            "previous track",
            "previous song",
            "go back"
    );
    private static final Set<String> ENGLISH_MUSIC_RESTART_COMMANDS = Set.of(
            "restart",
            "restart track",
            "start over",
            "play from the beginning"
    );
    /**
     * Because exact sets are checked before any prefix, "play a random track" gives RANDOM rather
     * than a PLAY search for "a random track".
     */
    private static final Set<String> ENGLISH_MUSIC_RANDOM_COMMANDS = Set.of(
            "random",
            "random track",
            "random song",
            "play a random track",
            "play a random song"
    );
    private static final Set<String> ENGLISH_MUSIC_REPEAT_ON_COMMANDS = Set.of(
            "turn on repeat",
            "enable repeat",
            "repeat track",
            "repeat this track"
    );
    private static final Set<String> ENGLISH_MUSIC_REPEAT_OFF_COMMANDS = Set.of(
            "turn off repeat",
            "disable repeat"
    );
    private static final Set<String> ENGLISH_MUSIC_SHUFFLE_ON_COMMANDS = Set.of(
            "turn on shuffle",
            "enable shuffle",
            "shuffle",
            "shuffle music"
    );
    private static final Set<String> ENGLISH_MUSIC_SHUFFLE_OFF_COMMANDS = Set.of(
            "turn off shuffle",
            "disable shuffle"
    );
    /**
     * "queue" on its own shows the queue because this exact set is checked first; "queue x" misses
     * it and reaches the enqueue prefixes below.
     */
    private static final Set<String> ENGLISH_MUSIC_QUEUE_SHOW_COMMANDS = Set.of(
            "show queue",
            "what is in the queue",
            "what's in the queue",
            "queue"
    );
    private static final Set<String> ENGLISH_MUSIC_QUEUE_CLEAR_COMMANDS = Set.of(
            "clear queue",
            "remove queue"
    );
    private static final Set<String> ENGLISH_MUSIC_NOW_PLAYING_COMMANDS = Set.of(
            "what is playing",
            "what's playing",
            "now playing"
    );
    /**
     * Whatever follows the matched prefix, trimmed, becomes the song query: "add track to queue x"
     * queues "x".
     */
    private static final List<String> ENGLISH_MUSIC_QUEUE_PREFIXES = List.of(
            "add to queue",
            "queue",
            "add track to queue"
    );

    /**
     * Never instantiated; the class is used only through its static methods.
     */
    private VoiceCommandHandler() {
    }

    /**
     * Registers the only hook shown here that feeds chat into handleCommandMessage, so command
     * handling starts only after this runs.
     */
    public static void initialize() {
        // Handled voice commands are kept out of the public chat.
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register((message, sender, params) ->
                !handleCommandMessage(message.method_44862(), sender));
    }

    /**
     * Returns false only when extractCommand finds no wake word. Once the wake word is present,
     * handleRequestedCommand returns true on every path, so the message is consumed even when the
     * command is empty or unknown.
     */
    public static boolean handleCommandMessage(String message, class_3222 sender) {
        String language = PlayerCompat.language(sender);
        String requestedCommand = extractCommand(message, language);
        if (requestedCommand == null) {
            return false;
        }

        return handleRequestedCommand(requestedCommand, sender, language);
    }

    /**
     * Resolution order is: empty check, built-in music phrase, speaker-configured command, then a
     * song title fallback.
     */
    private static boolean handleRequestedCommand(String requestedCommand, class_3222 sender, String language) {
        // Reached when the text after the wake word normalizes to nothing; the message is still
        // consumed.
        if (requestedCommand.isEmpty()) {
            reply(sender, class_2561.method_43471("message.red_station.empty_voice_command"));
            return true;
        }

        // Built-in music phrases win over speaker-configured commands, so a configured phrase
        // equal to one of them never reaches findCommand.
        MusicRequest musicRequest = parseMusicRequest(requestedCommand, language);
        if (musicRequest != null) {
            handleMusicRequest(sender, musicRequest);
            return true;
        }

        // Looks for the nearest accessible speaker that actually has this command; nearer speakers
        // without it are passed over.
        SpeakerMatch match = findNearestMatchingSpeaker(sender, requestedCommand);
        if (match == null) {
            // Fallback search: if any song's name or id forms equal, start with or contain the
            // command, a bare title works as a play request. The search runs again inside
            // handleSongLookup, which picks the best match or reports ambiguity.
            if (!findSongs(PlayerCompat.world(sender), requestedCommand).isEmpty()) {
                handleMusicRequest(sender, new MusicRequest(MusicAction.PLAY, requestedCommand));
                return true;
            }

            reply(sender, class_2561.method_43469(
                    "message.red_station.command_not_found",
                    requestedCommand,
                    SmartSpeakerBlockEntity.CONTROL_RADIUS
            ));
            return true;
        }

        // The animation plays before execution, so the speaker reacts even when no relay ends up
        // responding.
        match.speaker().playRecognitionAnimation();
        SmartSpeakerBlockEntity.ExecutionResult result = match.speaker().executeCommand(match.command());
        // When no relay was switched, the offline count decides whether the group's hubs are
        // reported as offline or as absent.
        if (result.affectedRelays() == 0) {
            reply(sender, class_2561.method_43469(
                    result.offlineRelays() > 0
                            ? "message.red_station.group_hubs_offline"
                            : "message.red_station.group_has_no_hubs",
                    match.command().group()
            ));
            return true;
        }

        // The powered flag picks the activated or deactivated wording; the group name and the
        // number of switched relays fill the message.
        reply(sender, class_2561.method_43469(
                result.powered() ? "message.red_station.voice_activated" : "message.red_station.voice_deactivated",
                match.command().group(),
                result.affectedRelays()
        ));
        // A partial success gets a second line with the count of hubs that did not respond.
        if (result.offlineRelays() > 0) {
            reply(sender, class_2561.method_43469("message.red_station.some_hubs_offline", result.offlineRelays()));
        }
        return true;
    }

    /**
     * Uses the nearest accessible speaker regardless of its configured commands; with none in
     * range, only the not-found reply is sent.
     */
    private static void handleMusicRequest(class_3222 sender, MusicRequest request) {
        SmartSpeakerBlockEntity speaker = findNearestSpeaker(sender);
        if (speaker == null) {
            reply(sender, class_2561.method_43469(
                    "message.red_station.music_speaker_not_found",
                    SmartSpeakerBlockEntity.CONTROL_RADIUS
            ));
            return;
        }

        // Plays before the action runs, so it shows even when the action then reports nothing
        // playing or an empty library.
        speaker.playRecognitionAnimation();

        // Each speaker call returns a boolean that picks between the success key and a fallback
        // key. A false result from RANDOM, NEXT or PREVIOUS is always reported as an empty
        // library.
        switch (request.action()) {
            case PLAY, ENQUEUE -> handleSongLookup(sender, speaker, request);
            case STOP -> reply(sender, class_2561.method_43471(speaker.stopMusic()
                    ? "message.red_station.music_stopped"
                    : "message.red_station.music_not_playing"));
            case PAUSE -> reply(sender, class_2561.method_43471(speaker.pauseMusic()
                    ? "message.red_station.music_paused"
                    : "message.red_station.music_not_playing"));
            case RESUME -> reply(sender, class_2561.method_43471(speaker.resumeMusic()
                    ? "message.red_station.music_resumed"
                    : "message.red_station.music_nothing_to_resume"));
            case RANDOM -> reply(sender, class_2561.method_43471(speaker.playRandomMusic()
                    ? "message.red_station.music_random_started"
                    : "message.red_station.music_library_empty"));
            case NEXT -> reply(sender, class_2561.method_43471(speaker.playNextMusic()
                    ? "message.red_station.music_next"
                    : "message.red_station.music_library_empty"));
            case PREVIOUS -> reply(sender, class_2561.method_43471(speaker.playPreviousMusic()
                    ? "message.red_station.music_previous"
                    : "message.red_station.music_library_empty"));
            case RESTART -> reply(sender, class_2561.method_43471(speaker.restartMusic()
                    ? "message.red_station.music_restarted"
                    : "message.red_station.music_not_playing"));
            // The repeat and shuffle setters return nothing, so these cases always confirm.
            case REPEAT_ON -> {
                speaker.setRepeatMusic(true);
                reply(sender, class_2561.method_43471("message.red_station.music_repeat_on"));
            }
            case REPEAT_OFF -> {
                speaker.setRepeatMusic(false);
                reply(sender, class_2561.method_43471("message.red_station.music_repeat_off"));
            }
            case SHUFFLE_ON -> {
                speaker.setShuffleMusic(true);
                reply(sender, class_2561.method_43471("message.red_station.music_shuffle_on"));
            }
            case SHUFFLE_OFF -> {
                speaker.setShuffleMusic(false);
                reply(sender, class_2561.method_43471("message.red_station.music_shuffle_off"));
            }
            case SHOW_QUEUE -> {
                // Names are joined with ", ", so a queue of A and B is shown as "A, B".
                List<String> queue = speaker.getMusicQueueNames();
                reply(sender, queue.isEmpty()
                        ? class_2561.method_43471("message.red_station.music_queue_empty")
                        : class_2561.method_43469("message.red_station.music_queue_contents", String.join(", ", queue)));
            }
            case CLEAR_QUEUE -> reply(sender, class_2561.method_43469(
                    "message.red_station.music_queue_cleared",
                    speaker.clearMusicQueue()
            ));
            // An empty current song name is read as nothing playing.
            case NOW_PLAYING -> reply(sender, speaker.getCurrentSongName().isEmpty()
                    ? class_2561.method_43471("message.red_station.music_not_playing")
                    : class_2561.method_43469("message.red_station.music_now_playing", speaker.getCurrentSongName()));
        }
    }

    /**
     * Shared by PLAY and ENQUEUE; only these two actions carry a query.
     */
    private static void handleSongLookup(class_3222 sender, SmartSpeakerBlockEntity speaker, MusicRequest request) {
        // Happens when a play prefix is said alone, for example "red, play", which parses as PLAY
        // with an empty query.
        if (request.query().isEmpty()) {
            reply(sender, class_2561.method_43471("message.red_station.music_query_empty"));
            return;
        }

        List<SongMatch> matches = findSongs(PlayerCompat.world(sender), request.query());
        if (matches.isEmpty()) {
            reply(sender, class_2561.method_43469("message.red_station.music_not_found", request.query()));
            return;
        }

        // findSongs sorts by ascending score, so the first element holds the best score.
        int bestScore = matches.get(0).score();
        List<SongMatch> bestMatches = matches.stream()
                .filter(candidate -> candidate.score() == bestScore)
                .toList();
        // Ambiguity is judged on score alone, not on the secondary sort keys. For example, two
        // titles that both start with "rain" (score 1) produce a list of up to five labels instead
        // of playing the shorter one.
        if (bestMatches.size() > 1) {
            String suggestions = bestMatches.stream()
                    .limit(5)
                    .map(SongMatch::displayLabel)
                    .collect(Collectors.joining(", "));
            reply(sender, class_2561.method_43469("message.red_station.music_ambiguous", suggestions));
            return;
        }

        // Exactly one candidate has the best score here.
        SongMatch match = bestMatches.get(0);
        // A false result from enqueueMusic is reported as a full queue, with MAX_MUSIC_QUEUE as
        // the limit in the message.
        if (request.action() == MusicAction.ENQUEUE) {
            reply(sender, speaker.enqueueMusic(match.song())
                    ? class_2561.method_43469("message.red_station.music_queued", match.displayName())
                    : class_2561.method_43469("message.red_station.music_queue_full", match.displayName(), SmartSpeakerBlockEntity.MAX_MUSIC_QUEUE));
        } else if (speaker.playMusic(match.song())) {
            reply(sender, class_2561.method_43469("message.red_station.music_started", match.displayName()));
        }
    }

    /**
     * The assistant name follows the recipient's language. The reply is wrapped in the
     * "chat.type.text" key so it reads as a chat line spoken by that name, and only the recipient
     * sees it.
     */
    private static void reply(class_3222 recipient, class_2561 message) {
        String name = isRussian(PlayerCompat.language(recipient)) ? "Ред" : "Red";
        recipient.method_7353(class_2561.method_43469("chat.type.text", class_2561.method_43470(name), message), false);
    }

    /**
     * Normalizes the query once, drops songs that do not match, and sorts by score, then shorter
     * normalized name, then id text. With normalized names, query "rain" orders "rain" (0) before
     * "rain song" (1) before "acid rain" (2).
     */
    private static List<SongMatch> findSongs(class_3218 world, String query) {
        String normalizedQuery = normalizeMusicName(query);
        return MusicCompat.tracks(world).stream()
                .map(song -> createSongMatch(song, normalizedQuery))
                .flatMap(Optional::stream)
                .sorted(Comparator.comparingInt(SongMatch::score)
                        .thenComparingInt(match -> match.normalizedName().length())
                        .thenComparing(SongMatch::id))
                .toList();
    }

    /**
     * Compares the query with three normalized forms: the display name, the full id text, and the
     * string method_12832 returns for the id. A song with none of them matching yields an empty
     * Optional and is dropped.
     */
    private static Optional<SongMatch> createSongMatch(MusicTrack song, String normalizedQuery) {
        String displayName = song.displayName();
        String normalizedName = normalizeMusicName(displayName);
        String id = song.id().toString();
        String normalizedId = normalizeMusicName(id);
        String normalizedPath = normalizeMusicName(song.id().method_12832());

        // Lower score is better: 0 exact, 1 prefix, 2 substring match.
        int score;
        // Each tier checks all three forms before the next tier is tried, so an exact id beats a
        // display name that only starts with the query.
        if (normalizedName.equals(normalizedQuery) || normalizedId.equals(normalizedQuery) || normalizedPath.equals(normalizedQuery)) {
            score = 0;
        } else if (normalizedName.startsWith(normalizedQuery) || normalizedId.startsWith(normalizedQuery) || normalizedPath.startsWith(normalizedQuery)) {
            score = 1;
        } else if (normalizedName.contains(normalizedQuery) || normalizedId.contains(normalizedQuery) || normalizedPath.contains(normalizedQuery)) {
            score = 2;
        } else {
            return Optional.empty();
        }

        return Optional.of(new SongMatch(song, displayName, normalizedName, id, score));
    }

    /**
     * Underscores, slashes and hyphens become spaces before SpeakerConfig.normalize, and
     * whitespace runs collapse to one space afterwards. For example, "lo-fi_beats" becomes "lo fi
     * beats" before normalizing, so the queries "lo fi", "lo-fi" and "lo_fi" all reach the same
     * form.
     */
    private static String normalizeMusicName(String value) {
        return SpeakerConfig.normalize(
                value.replace('_', ' ')
                        .replace('/', ' ')
                        .replace('-', ' ')
        ).replaceAll("\\s+", " ");
    }

    /**
     * Returns null when the command is not a music phrase. Exact actions carry an empty query;
     * only the prefix branches fill it.
     */
    private static MusicRequest parseMusicRequest(String command, String language) {
        if (!isRussian(language)) {
            return parseEnglishMusicRequest(command);
        }

        if (MUSIC_STOP_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.STOP, "");
        }
        if (MUSIC_PAUSE_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.PAUSE, "");
        }
        if (MUSIC_RESUME_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.RESUME, "");
        }
        if (MUSIC_NEXT_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.NEXT, "");
        }
        if (MUSIC_PREVIOUS_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.PREVIOUS, "");
        }
        if (MUSIC_RESTART_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.RESTART, "");
        }
        if (MUSIC_RANDOM_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.RANDOM, "");
        }
        if (MUSIC_REPEAT_ON_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.REPEAT_ON, "");
        }
        if (MUSIC_REPEAT_OFF_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.REPEAT_OFF, "");
        }
        if (MUSIC_SHUFFLE_ON_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.SHUFFLE_ON, "");
        }
        if (MUSIC_SHUFFLE_OFF_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.SHUFFLE_OFF, "");
        }
        if (MUSIC_QUEUE_SHOW_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.SHOW_QUEUE, "");
        }
        if (MUSIC_QUEUE_CLEAR_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.CLEAR_QUEUE, "");
        }
        if (MUSIC_NOW_PLAYING_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.NOW_PLAYING, "");
        }

        // A space is required after the prefix, so a queue phrase said with nothing after it
        // matches no queue prefix.
        for (String prefix : MUSIC_QUEUE_PREFIXES) {
            if (command.startsWith(prefix + " ")) {
                // The substring keeps the separating space, which trim then removes.
                return new MusicRequest(MusicAction.ENQUEUE, command.substring(prefix.length()).trim());
            }
        }

        // A bare play phrase yields PLAY with an empty query, which handleSongLookup answers with
        // the empty-query message.
        for (String prefix : MUSIC_PLAY_PREFIXES) {
            if (command.equals(prefix)) {
                return new MusicRequest(MusicAction.PLAY, "");
            }
            if (command.startsWith(prefix + " ")) {
                return new MusicRequest(MusicAction.PLAY, command.substring(prefix.length()).trim());
            }
        }

        return null;
    }

    /**
     * Mirrors the Russian parser with the English tables, in the same order: exact sets, then
     * queue prefixes, then play prefixes.
     */
    private static MusicRequest parseEnglishMusicRequest(String command) {
        if (ENGLISH_MUSIC_STOP_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.STOP, "");
        }
        if (ENGLISH_MUSIC_PAUSE_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.PAUSE, "");
        }
        if (ENGLISH_MUSIC_RESUME_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.RESUME, "");
        }
        if (ENGLISH_MUSIC_NEXT_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.NEXT, "");
        }
        if (ENGLISH_MUSIC_PREVIOUS_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.PREVIOUS, "");
        }
        if (ENGLISH_MUSIC_RESTART_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.RESTART, "");
        }
        if (ENGLISH_MUSIC_RANDOM_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.RANDOM, "");
        }
        if (ENGLISH_MUSIC_REPEAT_ON_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.REPEAT_ON, "");
        }
        if (ENGLISH_MUSIC_REPEAT_OFF_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.REPEAT_OFF, "");
        }
        if (ENGLISH_MUSIC_SHUFFLE_ON_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.SHUFFLE_ON, "");
        }
        if (ENGLISH_MUSIC_SHUFFLE_OFF_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.SHUFFLE_OFF, "");
        }
        if (ENGLISH_MUSIC_QUEUE_SHOW_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.SHOW_QUEUE, "");
        }
        if (ENGLISH_MUSIC_QUEUE_CLEAR_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.CLEAR_QUEUE, "");
        }
        if (ENGLISH_MUSIC_NOW_PLAYING_COMMANDS.contains(command)) {
            return new MusicRequest(MusicAction.NOW_PLAYING, "");
        }

        // "queue" alone was already taken as SHOW_QUEUE above, so only "queue x" reaches this
        // loop.
        for (String prefix : ENGLISH_MUSIC_QUEUE_PREFIXES) {
            if (command.startsWith(prefix + " ")) {
                return new MusicRequest(MusicAction.ENQUEUE, command.substring(prefix.length()).trim());
            }
        }

        for (String prefix : ENGLISH_MUSIC_PLAY_PREFIXES) {
            if (command.equals(prefix)) {
                return new MusicRequest(MusicAction.PLAY, "");
            }
            if (command.startsWith(prefix + " ")) {
                return new MusicRequest(MusicAction.PLAY, command.substring(prefix.length()).trim());
            }
        }

        return null;
    }

    /**
     * Returns null when no accessible speaker is within range.
     */
    private static SmartSpeakerBlockEntity findNearestSpeaker(class_3222 sender) {
        class_3218 world = PlayerCompat.world(sender);
        class_2338 origin = sender.method_24515();
        // 256 is 16 squared, so only candidates within 16 blocks by the squared-distance call
        // qualify, in addition to the box limit below.
        double maxDistanceSquared = 256.0;
        double nearestDistanceSquared = Double.MAX_VALUE;
        SmartSpeakerBlockEntity nearest = null;

        // Scans the positions the call yields around the player's block position, with
        // CONTROL_RADIUS on each axis.
        for (class_2338 candidate : class_2338.method_25996(origin,
                SmartSpeakerBlockEntity.CONTROL_RADIUS, SmartSpeakerBlockEntity.CONTROL_RADIUS, SmartSpeakerBlockEntity.CONTROL_RADIUS)) {
            double distanceSquared = sender.method_5707(candidate.method_46558());
            // Farther or equally far candidates are skipped before the block entity lookup.
            // Because of >=, ties keep the candidate found first.
            if (distanceSquared > maxDistanceSquared || distanceSquared >= nearestDistanceSquared) {
                continue;
            }
            // Speakers the sender cannot access are ignored, even when they are nearest.
            if (world.method_8321(candidate) instanceof SmartSpeakerBlockEntity speaker && speaker.canAccess(sender)) {
                nearest = speaker;
                nearestDistanceSquared = distanceSquared;
            }
        }

        // Runs only on the winning speaker after the scan, so farther speakers are left untouched.
        if (nearest != null) {
            nearest.claimOrVerifyRedId(sender);
        }
        return nearest;
    }

    /**
     * Same scan as findNearestSpeaker, but only speakers whose findCommand returns a command can
     * win.
     */
    private static SpeakerMatch findNearestMatchingSpeaker(class_3222 sender, String requestedCommand) {
        class_3218 world = PlayerCompat.world(sender);
        class_2338 origin = sender.method_24515();
        double maxDistanceSquared = 256.0;
        double nearestDistanceSquared = Double.MAX_VALUE;
        SpeakerMatch nearest = null;

        for (class_2338 candidate : class_2338.method_25996(origin,
                SmartSpeakerBlockEntity.CONTROL_RADIUS, SmartSpeakerBlockEntity.CONTROL_RADIUS, SmartSpeakerBlockEntity.CONTROL_RADIUS)) {
            double distanceSquared = sender.method_5707(candidate.method_46558());
            if (distanceSquared > maxDistanceSquared || distanceSquared >= nearestDistanceSquared) {
                continue;
            }
            if (world.method_8321(candidate) instanceof SmartSpeakerBlockEntity speaker && speaker.canAccess(sender)) {
                Optional<SpeakerConfig.VoiceCommand> command = speaker.findCommand(requestedCommand);
                if (command.isPresent()) {
                    nearest = new SpeakerMatch(speaker, command.get());
                    nearestDistanceSquared = distanceSquared;
                }
            }
        }

        if (nearest != null) {
            nearest.speaker().claimOrVerifyRedId(sender);
        }
        return nearest;
    }

    /**
     * Returns null when the message is not addressed to the assistant; otherwise returns the
     * normalized text after the wake word.
     */
    private static String extractCommand(String message, String language) {
        // A null message becomes empty, so it fails the wake-word test and yields null.
        String trimmed = message == null ? "" : message.trim();
        String lower = trimmed.toLowerCase(Locale.ROOT);
        String wakeWord = isRussian(language) ? RUSSIAN_WAKE_WORD : ENGLISH_WAKE_WORD;
        if (!lower.startsWith(wakeWord)) {
            return null;
        }

        // The wake word must be followed by a comma, whitespace or the end of the message:
        // "redstone" is rejected, while "red" alone passes with an empty remainder.
        if (trimmed.length() > wakeWord.length()) {
            char boundary = trimmed.charAt(wakeWord.length());
            if (boundary != ',' && !Character.isWhitespace(boundary)) {
                return null;
            }
        }

        String remainder = trimmed.substring(wakeWord.length()).trim();
        // Strips one comma with spacing on either side: "red , lamp" leaves " , lamp", which
        // becomes ", lamp" and then "lamp".
        if (remainder.startsWith(",")) {
            remainder = remainder.substring(1).trim();
        }
        return SpeakerConfig.normalize(remainder);
    }

    /**
     * True for language codes such as "ru_ru" in any case; false for "en_us", for null, and for a
     * plain "ru" without an underscore.
     */
    private static boolean isRussian(String language) {
        return language != null && language.toLowerCase(Locale.ROOT).startsWith("ru_");
    }

    /**
     * Pairs the chosen speaker with the configured command it matched, so executeCommand receives
     * the command that was found.
     */
    private record SpeakerMatch(SmartSpeakerBlockEntity speaker, SpeakerConfig.VoiceCommand command) {
    }

    /**
     * Only PLAY and ENQUEUE use the request query; every other action ignores it.
     */
    private enum MusicAction {
        PLAY,
        STOP,
        PAUSE,
        RESUME,
        RANDOM,
        NEXT,
        PREVIOUS,
        RESTART,
        REPEAT_ON,
        REPEAT_OFF,
        SHUFFLE_ON,
        SHUFFLE_OFF,
        ENQUEUE,
        SHOW_QUEUE,
        CLEAR_QUEUE,
        NOW_PLAYING
    }

    /**
     * The query is empty for all exact-phrase actions.
     */
    private record MusicRequest(MusicAction action, String query) {
    }

    /**
     * normalizedName is kept for the length tie-break in findSongs; score follows the tiers in
     * createSongMatch.
     */
    private record SongMatch(MusicTrack song, String displayName, String normalizedName, String id, int score) {
        /**
         * Shown in ambiguity replies, for example "Rain [mymod:rain]", so titles with the same
         * name can be told apart by id.
         */
        private String displayLabel() {
            return displayName + " [" + id + "]";
        }
    }
}
