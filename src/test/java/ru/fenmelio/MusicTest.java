/*
 * Drives a speaker by chat and checks its music replies, its block state and how songs change as
 * ticks pass. setUp registers four songs, places a player two blocks from the speaker and places
 * the speaker. say sends one chat line and reduces the newest message to the reply key plus its
 * arguments; expect checks phrase and reply pairs through say. The tick counts show durations
 * turning into ticks at twenty per second, so the 2 s Rain Song ends on tick 40.
 */
package ru.fenmelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Music by voice (J11) and on song end (J12). Songs sorted by id: rain "Дождь" (5 s), rain_dance
 * "Rain Dance" (3 s), rain_song "Rain Song" (2 s), sunny_day "Sunny Day" (4 s).
 */
class MusicTest {
    private static final class_2338 POS = new class_2338(0, 64, 0);
    private class_3218 world;
    private class_3222 player;
    private SmartSpeakerBlockEntity speaker;

    @BeforeEach
    void setUp() {
        world = TestWorld.create();
        var registries = world.method_8503().registries();
        registries.addJukeboxSong("test:rain_song", "Rain Song", 2);
        registries.addJukeboxSong("test:rain_dance", "Rain Dance", 3);
        registries.addJukeboxSong("test:sunny_day", "Sunny Day", 4);
        registries.addJukeboxSong("test:rain", "Дождь", 5);
        player = TestWorld.player(world, "Alex", POS.add(2, 0, 0));
        speaker = TestWorld.placeSpeaker(world, player, POS);
    }

    /**
     * The speaker's reply without "message.red_station.", followed by its arguments.
     */
    private String say(String text) {
        player.chat(text);
        // The reply is the second argument of the newest message, and the casts expect both levels
        // to be class_5250.
        class_5250 reply = (class_5250) ((class_5250) player.messages().get(player.messages().size() - 1)).args()[1];
        // substring(20) cuts exactly the 20 characters of "message.red_station.". trim drops the
        // trailing space left when the reply has no arguments, so "music_stopped" stays bare.
        return (reply.key().substring(20) + " " + Arrays.stream(reply.args()).map(String::valueOf)
                .collect(Collectors.joining(" "))).trim();
    }

    /**
     * Says each phrase in turn and checks the reply that follows it.
     */
    private void expect(String... phrasesAndReplies) {
        // Entries come in pairs, phrase then expected reply, and the phrase doubles as the failure
        // message.
        for (int i = 0; i < phrasesAndReplies.length; i += 2) {
            assertEquals(phrasesAndReplies[i + 1], say(phrasesAndReplies[i]), phrasesAndReplies[i]);
        }
    }

    private boolean playing() {
        // Playing is read from the speaker block's PLAYING property rather than from the entity,
        // so a paused song shows as false here.
        return world.method_8320(POS).method_11654(SmartSpeakerBlock.PLAYING);
    }

    @Test
    void playAndStopByVoice() {
        assertFalse(player.chat("red, play rain song"));
        assertEquals("music_started Rain Song", say("red, play rain song"));
        assertTrue(playing());
        assertEquals("music_now_playing Rain Song", say("red, what's playing"));
        assertEquals("music_stopped", say("red, stop"));
        assertFalse(playing());
        assertEquals(1011, world.worldEvents().get(world.worldEvents().size() - 1).id());
        // At x 20.5 the player stands more than 16 blocks from the speaker at x 0. The refusal
        // carries 16, and a bare song title is refused the same way.
        player.setPos(20.5, 64, 0.5);
        assertEquals("music_speaker_not_found 16", say("red, play rain song"));
        assertEquals("music_speaker_not_found 16", say("red, sunny day"));
    }

    @Test
    void songEndPlaysTheQueueThenStops() {
        say("red, play rain song");
        say("red, queue sunny day");
        // Rain Song lasts 2 s, so after 39 ticks it is still on, and the 40th tick moves to the
        // queued Sunny Day.
        TestWorld.tick(world, 39);
        assertEquals("Rain Song", speaker.getCurrentSongName());
        TestWorld.tick(world, 1);
        assertEquals("Sunny Day", speaker.getCurrentSongName());
        assertTrue(playing());
        // Sunny Day's 4 s is 80 ticks. With the queue empty the speaker then stops, and now
        // playing reports nothing.
        TestWorld.tick(world, 80);
        assertFalse(playing());
        assertEquals("music_not_playing", say("red, now playing"));
    }

    @Test
    void phraseTablesMatchWholePhrasesLongestFirst() {
        // "stop music please" fails because phrases must match whole, while "play" with no title
        // asks for one.
        expect(
                "red, queue", "music_queue_empty",
                "red, queue sunny day", "music_queued Sunny Day",
                "red, play music rain dance", "music_started Rain Dance",
                "red, play a random track", "music_random_started",
                "red, play", "music_query_empty",
                "red, stop music please", "command_not_found stop music please 16");
        player.setLanguage("ru_ru");
        assertTrue(player.chat("red, stop"));
        // Russian phrases work after the language switch, and punctuation or a missing space after
        // the wake word is tolerated. "поставьте" is not taken as "поставь".
        expect(
                "ред, поставь в очередь дождь", "music_queued Дождь",
                "ред, поставь песню rain song", "music_started Rain Song",
                "ред, поставь на паузу", "music_paused",
                "Ред,продолжи!", "music_resumed",
                "ред, музыка", "music_query_empty",
                "ред, поставьте дождь", "command_not_found поставьте дождь 16");
    }

    @Test
    void titlesScoreExactThenPrefixThenSubstringAndTiesAreListed() {
        // "rain" exactly matches the id path of Дождь. For "ra", no title or id equals it and
        // three songs start with it, so the three tie and are listed with their ids. For "s", only
        // sunny_day starts with it while "Rain Song" merely contains it, so the prefix wins.
        expect(
                "red, play rain", "music_started Дождь",
                "red, play ra", "music_ambiguous Дождь [test:rain], Rain Song [test:rain_song], Rain Dance [test:rain_dance]",
                "red, play s", "music_started Sunny Day",
                "red, play dance", "music_started Rain Dance",
                "red, play sunny_day", "music_started Sunny Day",
                "red, play test:rain_song", "music_started Rain Song",
                "red, play RAIN DANCE", "music_started Rain Dance",
                "red, play xyz", "music_not_found xyz",
                "red, sunny day", "music_started Sunny Day",
                "red, sunny night", "command_not_found sunny night 16");
    }

    @Test
    void queueHoldsSixteenAndPlayReplacesIt() {
        // Sixteen adds fill the queue; the seventeenth is refused, and the reply carries the limit
        // 16.
        for (int i = 0; i < 16; i++) {
            assertEquals("music_queued Rain Dance", say("red, add to queue rain dance"));
        }
        assertEquals("music_queue_full Rain Dance 16", say("red, queue rain dance"));
        assertEquals(16, say("red, show queue").split(", ").length);
        assertEquals("music_queue_cleared 16", say("red, clear queue"));
        say("red, queue sunny");
        // A direct play replaces the whole queue, so the earlier queued song is gone afterwards.
        say("red, play rain song");
        assertEquals("music_queue_empty", say("red, what is in the queue"));
    }

    @Test
    void nextAndPreviousFollowIdOrderAndWrap() {
        // Id order is rain, rain_dance, rain_song, sunny_day. With nothing playing, previous wraps
        // to the last song, Sunny Day, and next from there wraps to rain.
        assertEquals("music_previous", say("red, previous"));
        assertEquals("Sunny Day", speaker.getCurrentSongName());
        say("red, next");
        assertEquals("Дождь", speaker.getCurrentSongName());
        say("red, next");
        assertEquals("Rain Dance", speaker.getCurrentSongName());
        say("red, previous");
        say("red, previous");
        assertEquals("Sunny Day", speaker.getCurrentSongName());
        say("red, queue rain dance");
        // Previous ignores the queue and steps back from sunny_day to rain_song. Next takes the
        // queued Rain Dance instead of the id successor sunny_day.
        say("red, previous");
        assertEquals("Rain Song", speaker.getCurrentSongName());
        say("red, next");
        assertEquals("Rain Dance", speaker.getCurrentSongName());
        say("red, shuffle");
        // Under shuffle, each of five successive nexts changes the song.
        for (int i = 0; i < 5; i++) {
            String before = speaker.getCurrentSongName();
            say("red, next");
            assertNotEquals(before, speaker.getCurrentSongName());
        }
    }

    @Test
    void songEndRepeatsThenQueueThenShuffle() {
        say("red, play rain song");
        say("red, turn on repeat");
        say("red, queue sunny day");
        // With repeat on, the end of Rain Song's 40 ticks starts it again and leaves the queue
        // untouched.
        TestWorld.tick(world, 40);
        assertEquals("Rain Song", speaker.getCurrentSongName());
        assertEquals("music_queue_contents Sunny Day", say("red, show queue"));
        say("red, turn off repeat");
        say("red, turn on shuffle");
        // With repeat off and shuffle on, the queue still wins at song end. Only after Sunny Day's
        // 80 ticks does shuffle pick a different song.
        TestWorld.tick(world, 40);
        assertEquals("Sunny Day", speaker.getCurrentSongName());
        TestWorld.tick(world, 80);
        assertTrue(playing());
        assertNotEquals("Sunny Day", speaker.getCurrentSongName());
    }

    @Test
    void pauseKeepsTheSongUntilResumeOrStop() {
        say("red, play rain song");
        assertEquals("music_paused", say("red, pause"));
        assertFalse(playing());
        assertEquals("music_now_playing Rain Song", say("red, now playing"));
        assertEquals("music_not_playing", say("red, pause"));
        // While paused, 100 ticks pass, more than Rain Song's 40, without ending or advancing it.
        TestWorld.tick(world, 100);
        assertTrue(speaker.isMusicPaused());
        assertEquals("music_resumed", say("red, resume"));
        assertTrue(playing());
        assertEquals("music_nothing_to_resume", say("red, continue"));
        say("red, pause");
        // Next from a paused Rain Song moves to sunny_day, the following id.
        say("red, next");
        assertEquals("Sunny Day", speaker.getCurrentSongName());
        say("red, pause");
        assertEquals("music_restarted", say("red, restart"));
        assertTrue(playing());
        say("red, pause");
        assertEquals("music_stopped", say("red, stop"));
        // After stop there is no paused song to resume and no song to restart.
        assertEquals("music_nothing_to_resume", say("red, resume"));
        assertEquals("music_not_playing", say("red, restart"));
    }
}
