/*
 * Drives the speaker's timed work end to end: a chat line reaches a speaker, the speaker replies,
 * and a linked relay powers its block a set number of ticks later. A static block runs the mod's
 * start-up once per class load, then registers an extra automation sensor and a relay adapter for
 * another block, and both feed static state (machineRunning, ADAPTER_CALLS) that tests set or
 * read. Helpers build a Room with a player, a speaker and a linked lamp, link relays with the
 * remote as a player would, and read relay power, block flags and the speaker's last reply;
 * VoiceRulesTest reuses them.
 */
package ru.fenmelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2746;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4970;
import net.minecraft.class_5250;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import ru.fenmelio.SpeakerConfig.Automation;
import ru.fenmelio.SpeakerConfig.CommandAction;
import ru.fenmelio.SpeakerConfig.VoiceCommand;
import ru.fenmelio.api.FenmeLioApi;
import ru.fenmelio.api.SmartRelayTarget;
import ru.fenmelio.mixin.RedstoneViewMixin;
import standin.Loader;

class VoiceJobsTest {
    static final class_2960 MACHINE_SENSOR = class_2960.method_60655("other_mod", "machine_running");
    /**
     * Registered during class initialisation into the registry StartTest reads ModBlocks from, so
     * MACHINE exists before the adapter below is bound to it.
     */
    static final class_2248 MACHINE = class_2378.method_10230(class_7923.field_41175,
            class_2960.method_60655("other_mod", "machine"), new class_2248(class_4970.class_2251.method_9637()));
    /**
     * Records each adapter callback in call order; the adapter test clears it before linking and
     * compares the whole list afterwards.
     */
    static final List<String> ADAPTER_CALLS = new ArrayList<>();
    /**
     * Value the machine_running sensor returns; a test flips it between ticks to make the sensor
     * change from false to true.
     */
    static boolean machineRunning;

    static {
        // Start-up runs before registering, so the built-in sensors already exist and the extra
        // sensor lands after them.
        Loader.runMain();
        FenmeLioApi.registerAutomationSensor(MACHINE_SENSOR, "sensor.other_mod.machine_running", (world, pos) -> machineRunning);
        // Another mod's adapter: a click on the machine's top (y 1) installs the relay on its base (y 0).
        FenmeLioApi.SMART_RELAY_TARGET.registerForBlocks((world, pos, state, blockEntity, context) -> new SmartRelayTarget() {
            @Override
            public class_2338 resolveTarget(class_3218 w, class_2338 clicked, class_2680 s) {
                // A click at (4, 1, 0) resolves to (4, 0, 0); a click at any other height is
                // returned unchanged.
                return clicked.method_10264() == 1 ? clicked.method_10074() : clicked;
            }

            @Override
            public boolean canInstall(class_3218 w, class_2338 target, class_2680 s) {
                ADAPTER_CALLS.add("canInstall " + target.method_10264());
                // Only height 0 accepts a relay, so a click on the top works only because
                // resolveTarget has already moved it down to the base.
                return target.method_10264() == 0;
            }

            @Override
            public void onRelayPowerChanged(class_3218 w, class_2338 target, class_2680 s, boolean powered) {
                // Records each power change the relay reports, e.g. "powered true" once an
                // automation turns the group on.
                ADAPTER_CALLS.add("powered " + powered);
            }
        }, MACHINE);
    }

    /** The world as Mixin would weave it: RedstoneView carries the mixin's handlers. */
    static final class WovenWorld extends class_3218 implements RedstoneViewMixin {
        WovenWorld(MinecraftServer server) {
            super(server);
        }
    }

    static class_2338 at(int x, int z) {
        // Every test position sits at height 0, the height the adapter accepts; at(3, 0) is (3, 0,
        // 0).
        return new class_2338(x, 0, z);
    }

    /** The player installs a relay on the block and links it to the speaker with the remote. */
    static void link(class_3222 player, class_2338 speaker, class_2338 block) {
        // The relay item is used on the block first; then, holding the remote, the block is
        // clicked before the speaker, as the description above gives.
        player.setMainHandStack(new class_1799(ModItems.SMART_RELAY));
        player.useItemOnBlock(block, class_2350.field_11036);
        player.setMainHandStack(new class_1799(ModItems.REMOTE));
        player.useItemOnBlock(block, class_2350.field_11036);
        player.useItemOnBlock(speaker, class_2350.field_11036);
    }

    static class_2338 lamp(class_3218 world, class_3222 player, class_2338 speaker, class_2338 pos) {
        // The lamp is placed before linking so the relay has a block to be installed on.
        world.method_8652(pos, class_2246.REDSTONE_LAMP.method_9564(), 3);
        link(player, speaker, pos);
        return pos;
    }

    static boolean powered(class_3218 world, class_2338 pos) {
        // Power is read from the world's SmartRelayState, not from the lamp's block state.
        return SmartRelayState.get(world).isPowered(pos);
    }

    static boolean flag(class_3218 world, class_2338 pos, class_2746 property) {
        return world.method_8320(pos).method_11654(property);
    }

    /** The speaker's reply inside the last chat line: its key and arguments, e.g. "voice_activated main 1". */
    static String reply(class_3222 player) {
        // The last chat line's arguments must hold the speaker's name at index 0 and the reply
        // text at index 1; the casts throw if the last line has another shape.
        Object[] line = ((class_5250) player.messages().get(player.messages().size() - 1)).args();
        class_5250 text = (class_5250) line[1];
        // When the name part is present it is written as "Name: " before the key; otherwise the
        // result starts with the key.
        StringBuilder out = new StringBuilder(line[0] instanceof class_5250 name ? name.getString() + ": " : "");
        // Dropping the message.red_station. prefix shortens the key, so voice_activated with
        // arguments main and 1 reads "voice_activated main 1".
        out.append(text.key().replace("message.red_station.", ""));
        for (Object arg : text.args()) {
            out.append(' ').append(arg);
        }
        return out.toString();
    }

    /** Alex two blocks from his speaker at 0 0 0, and a lamp at 3 0 0 linked to it. */
    record Room(class_3218 world, class_3222 alex, SmartSpeakerBlockEntity speaker, class_2338 lamp) {
        static Room of(class_3218 world) {
            // Alex stands at (0, 0, 2), two blocks from the speaker at the origin.
            class_3222 alex = TestWorld.player(world, "Alex", at(0, 2));
            SmartSpeakerBlockEntity speaker = TestWorld.placeSpeaker(world, alex, at(0, 0));
            // The lamp at (3, 0, 0) is linked by Alex's remote, so it is already among the
            // speaker's relays before any test configures it.
            return new Room(world, alex, speaker, VoiceJobsTest.lamp(world, alex, at(0, 0), at(3, 0)));
        }
    }

    static void configure(SmartSpeakerBlockEntity speaker, List<VoiceCommand> commands, List<Automation> automations) {
        // Keeps the relays the speaker already has and swaps only commands and automations, so
        // earlier links keep their groups.
        speaker.applyConfiguration(new SpeakerConfig(speaker.getConfiguration().relays(), commands, automations));
    }

    @Test
    void voiceCommandSwitchesTheGroupFourTicksLater() {
        Room room = Room.of(TestWorld.create());
        class_3218 world = room.world();
        class_2338 lamp = room.lamp();
        class_3222 bob = TestWorld.player(world, "Bob", at(0, 5));
        int bobHeard = bob.messages().size();
        // chat returns false when the speaker takes the line, and Bob, three blocks from Alex,
        // receives nothing, so a recognised command is not broadcast.
        assertFalse(room.alex().chat("red, lights"));
        assertEquals(bobHeard, bob.messages().size());
        assertEquals("Red: voice_activated main 1", reply(room.alex()));
        // Three ticks leave the lamp off and the fourth powers it, so the switch lands exactly
        // four ticks after the chat; clearing the update list first means the later contains check
        // sees only updates from that tick.
        TestWorld.tick(world, 3);
        assertFalse(powered(world, lamp));
        world.neighborUpdates().clear();
        TestWorld.tick(world, 1);
        assertTrue(powered(world, lamp) && flag(world, at(0, 0), SmartSpeakerBlock.ACTIVE));
        assertTrue(world.neighborUpdates().contains(lamp));
    }

    @Test
    void poweredRelayMakesItsBlockReceivePower() throws Exception {
        Loader.runMain();
        // The first mixin config named in the mod metadata must join its package and first mixin
        // into RedstoneViewMixin's name, so the handlers called below are the ones that config
        // lists.
        String config = Loader.modMetadata().getAsJsonArray("mixins").get(0).getAsString();
        JsonObject mixins = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/" + config))).getAsJsonObject();
        assertEquals(RedstoneViewMixin.class.getName(), mixins.get("package").getAsString() + "." + mixins.getAsJsonArray("mixins").get(0).getAsString());
        MinecraftServer server = new MinecraftServer();
        // WovenWorld implements RedstoneViewMixin, so the handlers can be invoked on the world
        // itself; the world is added to the server's list by hand before the Room is built.
        class_3218 world = new WovenWorld(server);
        server.worlds().add(world);
        Room room = Room.of(world);
        class_2338 lamp = room.lamp();
        room.alex().chat("red, lights");
        TestWorld.tick(world, 4);
        // The Powers handler takes a position and a callback, and the Emits handler also takes a
        // direction, hence the two parameter lists.
        for (String handler : List.of("red_station$relayPowers", "red_station$relayEmits")) {
            Method method = RedstoneViewMixin.class.getDeclaredMethod(handler, handler.endsWith("Powers")
                    ? new Class<?>[] {class_2338.class, CallbackInfoReturnable.class}
                    : new Class<?>[] {class_2338.class, class_2350.class, CallbackInfoReturnable.class});
            method.setAccessible(true);
            for (class_2338 pos : List.of(lamp, at(4, 0))) {
                // A fresh cancellable callback per call keeps a cancel from the lamp check out of
                // the check at (4, 0, 0).
                CallbackInfoReturnable<Boolean> info = new CallbackInfoReturnable<>(handler, true);
                method.invoke(world, handler.endsWith("Powers") ? new Object[] {pos, info} : new Object[] {pos, class_2350.field_11036, info});
                // At the powered lamp each handler cancels and returns true; at (4, 0, 0), which
                // has no relay, the callback is left alone and its return value stays null.
                assertEquals(pos.equals(lamp), info.isCancelled());
                assertEquals(pos.equals(lamp) ? Boolean.TRUE : null, info.getReturnValue());
            }
        }
    }

    @Test
    void automationRunsItsGroupOnceWhenTheSensorTurnsTrue() {
        Room room = Room.of(TestWorld.create());
        class_3218 world = room.world();
        class_2338 lamp = room.lamp();
        // The first 20 ticks give the RAINING sensor a false reading before rain starts.
        configure(room.speaker(), List.of(), List.of(new Automation(BuiltinAutomationSensors.RAINING, "main", CommandAction.TOGGLE)));
        TestWorld.tick(world, 20);
        world.setRaining(true);
        TestWorld.tick(world, 24);
        assertTrue(powered(world, lamp));
        // Sixty more ticks of steady rain leave the lamp on, so a TOGGLE fires once on the change
        // and not on each true reading, which would switch it back off.
        TestWorld.tick(world, 60);
        assertTrue(powered(world, lamp));
    }

    @Test
    void anotherModsSensorAndAdapterTakePart() {
        Room room = Room.of(TestWorld.create());
        class_3218 world = room.world();
        SmartSpeakerBlockEntity speaker = room.speaker();
        List<class_2960> ids = FenmeLioApi.getAutomationSensors().stream().map(type -> type.id()).toList();
        // The sensor list must keep registration order, so the extra sensor comes after the last
        // built-in one.
        assertTrue(ids.indexOf(MACHINE_SENSOR) > ids.indexOf(BuiltinAutomationSensors.REDSTONE_SIGNAL));
        // Machine blocks stand at heights 0 and 1; link clicks the top one, which the adapter
        // resolves to the base.
        world.method_8652(at(4, 0), MACHINE.method_9564(), 3);
        world.method_8652(new class_2338(4, 1, 0), MACHINE.method_9564(), 3);
        ADAPTER_CALLS.clear();
        link(room.alex(), at(0, 0), new class_2338(4, 1, 0));
        // The relay is recorded at the base, not at the clicked block, and the speaker links to
        // that base.
        assertTrue(SmartRelayState.get(world).hasRelay(at(4, 0)) && speaker.hasLinkedTarget(at(4, 0)));
        configure(speaker, List.of(), List.of(new Automation(MACHINE_SENSOR, "main", CommandAction.TURN_ON)));
        machineRunning = false;
        TestWorld.tick(world, 20);
        machineRunning = true;
        TestWorld.tick(world, 24);
        // Both canInstall calls see height 0, never the clicked top, and the relay reports power
        // once, as true, after the sensor turns true.
        assertEquals(List.of("canInstall 0", "canInstall 0", "powered true"), ADAPTER_CALLS);
    }

    @Test
    void listeningGoesOff24TicksAfterTheRecognition() {
        Room room = Room.of(TestWorld.create());
        class_3218 world = room.world();
        room.alex().chat("red, lights");
        assertTrue(flag(world, at(0, 0), SmartSpeakerBlock.LISTENING));
        // Listening stays on through 23 ticks and ends on the 24th after the recognition.
        TestWorld.tick(world, 23);
        assertTrue(flag(world, at(0, 0), SmartSpeakerBlock.LISTENING));
        TestWorld.tick(world, 1);
        assertFalse(flag(world, at(0, 0), SmartSpeakerBlock.LISTENING));
    }
}
