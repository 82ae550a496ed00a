/*
 * Holds a speaker's relay bindings, voice commands and sensor automations, and converts them to
 * and from a class_2487 tree under the Relays, Commands and Automations keys. Each nested record's
 * compact constructor trims and truncates its strings through clean and substitutes fallbacks, so
 * stored entries are already bounded. fromNbt reads each list entry by entry, skipping elements
 * that are not class_2487, dropping duplicates and stopping at the cap. It then passes the results
 * through the outer constructor, which caps again and freezes the lists with List.copyOf.
 */
package ru.fenmelio;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;

public record SpeakerConfig(
        List<SpeakerConfig.RelayBinding> relays,
        List<SpeakerConfig.VoiceCommand> commands,
        List<SpeakerConfig.Automation> automations
) {
    /**
     * The count caps are applied both in fromNbt's loops and in the compact constructor, while the
     * length caps are applied by clean.
     */
    public static final int MAX_RELAYS = 16;
    public static final int MAX_COMMANDS = 12;
    public static final int MAX_AUTOMATIONS = 12;
    public static final int MAX_NAME_LENGTH = 32;
    public static final int MAX_GROUP_LENGTH = 32;
    public static final int MAX_PHRASE_LENGTH = 64;
    public static final String DEFAULT_GROUP = "основная";
    public static final String ENGLISH_DEFAULT_GROUP = "main";

    private static final String RELAYS_KEY = "Relays";
    private static final String COMMANDS_KEY = "Commands";
    private static final String AUTOMATIONS_KEY = "Automations";

    public SpeakerConfig {
        // limit keeps the first entries in order, so 20 relays become relays 0 to 15; a null list
        // becomes empty, and List.copyOf throws if any element is null.
        relays = List.copyOf(relays == null ? List.of() : relays.stream().limit(MAX_RELAYS).toList());
        commands = List.copyOf(commands == null ? List.of() : commands.stream().limit(MAX_COMMANDS).toList());
        automations = List.copyOf(automations == null ? List.of() : automations.stream().limit(MAX_AUTOMATIONS).toList());
    }

    public class_2487 toNbt() {
        class_2487 root = new class_2487();
        class_2499 relayList = new class_2499();
        for (RelayBinding relay : relays) {
            class_2487 relayNbt = new class_2487();
            // The position is written as the long from method_10063 and rebuilt from that long
            // with method_10092 in fromNbt.
            relayNbt.method_10544("Pos", relay.pos().method_10063());
            relayNbt.method_10582("Name", relay.name());
            relayNbt.method_10582("Group", relay.group());
            relayList.add(relayNbt);
        }
        root.method_10566(RELAYS_KEY, relayList);

        class_2499 commandList = new class_2499();
        for (VoiceCommand command : commands) {
            // A blank phrase can only be empty here, since VoiceCommand cleans it with an empty
            // fallback; fromNbt would drop it anyway because its normalized form is empty.
            if (command.phrase().isBlank()) {
                continue;
            }
            class_2487 commandNbt = new class_2487();
            commandNbt.method_10582("Phrase", command.phrase());
            commandNbt.method_10582("Group", command.group());
            commandNbt.method_10582("Action", command.action().id());
            commandList.add(commandNbt);
        }
        root.method_10566(COMMANDS_KEY, commandList);

        class_2499 automationList = new class_2499();
        for (Automation automation : automations) {
            class_2487 automationNbt = new class_2487();
            automationNbt.method_10582("Sensor", automation.sensorId().toString());
            automationNbt.method_10582("Group", automation.group());
            automationNbt.method_10582("Action", automation.action().id());
            automationList.add(automationNbt);
        }
        root.method_10566(AUTOMATIONS_KEY, automationList);
        return root;
    }

    public static SpeakerConfig fromNbt(class_2487 root) {
        List<RelayBinding> relays = new ArrayList<>();
        // Deduplication is by the position long, so the first binding for a position wins, and
        // dropped duplicates do not count toward MAX_RELAYS.
        Set<Long> relayPositions = new LinkedHashSet<>();
        class_2499 relayList = NbtCompat.getList(root, RELAYS_KEY, 10);
        // Reading stops as soon as MAX_RELAYS bindings are kept; any later entries are ignored.
        for (int i = 0; i < relayList.size() && relays.size() < MAX_RELAYS; i++) {
            if (relayList.get(i) instanceof class_2487 relayNbt) {
                class_2338 pos = class_2338.method_10092(NbtCompat.getLong(relayNbt, "Pos"));
                if (relayPositions.add(pos.method_10063())) {
                    relays.add(new RelayBinding(
                            pos,
                            NbtCompat.getString(relayNbt, "Name"),
                            NbtCompat.getString(relayNbt, "Group")
                    ));
                }
            }
        }

        List<VoiceCommand> commands = new ArrayList<>();
        Set<String> phrases = new LinkedHashSet<>();
        class_2499 commandList = NbtCompat.getList(root, COMMANDS_KEY, 10);
        for (int i = 0; i < commandList.size() && commands.size() < MAX_COMMANDS; i++) {
            if (commandList.get(i) instanceof class_2487 commandNbt) {
                VoiceCommand command = new VoiceCommand(
                        NbtCompat.getString(commandNbt, "Phrase"),
                        NbtCompat.getString(commandNbt, "Group"),
                        CommandAction.fromId(NbtCompat.getString(commandNbt, "Action"))
                );
                // Uniqueness uses the normalized phrase, so "Lights on!" and "lights on" collide
                // and only the first is kept, while a phrase such as "?!" normalizes to empty and
                // is dropped.
                String normalizedPhrase = normalize(command.phrase());
                if (!normalizedPhrase.isEmpty() && phrases.add(normalizedPhrase)) {
                    commands.add(command);
                }
            }
        }

        List<Automation> automations = new ArrayList<>();
        Set<String> automationKeys = new LinkedHashSet<>();
        class_2499 automationList = NbtCompat.getList(root, AUTOMATIONS_KEY, 10);
        for (int i = 0; i < automationList.size() && automations.size() < MAX_AUTOMATIONS; i++) {
            if (automationList.get(i) instanceof class_2487 automationNbt) {
                // If method_12829 yields null, the Automation constructor substitutes
                // BuiltinAutomationSensors.DAY.
                class_2960 sensorId = class_2960.method_12829(NbtCompat.getString(automationNbt, "Sensor"));
                Automation automation = new Automation(
                        sensorId,
                        NbtCompat.getString(automationNbt, "Group"),
                        CommandAction.fromId(NbtCompat.getString(automationNbt, "Action"))
                );
                // The key joins sensor id, normalized group and action id with newlines, so
                // "Main!" and "main" with the same sensor and action count as one automation.
                String key = automation.sensorId() + "\n" + normalize(automation.group()) + "\n" + automation.action().id();
                if (automationKeys.add(key)) {
                    automations.add(automation);
                }
            }
        }

        return new SpeakerConfig(relays, commands, automations);
    }

    /**
     * Trims, lowercases with Locale.ROOT, strips one trailing run of dots, exclamation and
     * question marks, then trims again: "  Play Music?! " becomes "play music", and null becomes
     * empty.
     */
    public static String normalize(String value) {
        String normalized = value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
        return normalized.replaceFirst("[.!?]+$", "").trim();
    }

    /**
     * Returns the fallback for null or blank input, otherwise the trimmed text cut to maxLength
     * characters, so a 40-character name with a limit of 32 keeps its first 32; the fallback
     * itself is not truncated.
     */
    private static String clean(String value, int maxLength, String fallback) {
        String cleaned = value == null ? "" : value.trim();
        if (cleaned.isEmpty()) {
            return fallback;
        }
        return cleaned.substring(0, Math.min(cleaned.length(), maxLength));
    }

    public record RelayBinding(class_2338 pos, String name, String group) {
        public RelayBinding {
            // pos must be non-null because method_10062 is called on it.
            pos = pos.method_10062();
            name = clean(name, MAX_NAME_LENGTH, "Реле");
            group = clean(group, MAX_GROUP_LENGTH, DEFAULT_GROUP);
        }
    }

    public record VoiceCommand(String phrase, String group, CommandAction action) {
        public VoiceCommand {
            phrase = clean(phrase, MAX_PHRASE_LENGTH, "");
            group = clean(group, MAX_GROUP_LENGTH, DEFAULT_GROUP);
            // A null action defaults to TOGGLE, the same fallback fromId uses.
            action = action == null ? CommandAction.TOGGLE : action;
        }
    }

    public record Automation(class_2960 sensorId, String group, CommandAction action) {
        public Automation {
            // A null sensor defaults to BuiltinAutomationSensors.DAY.
            sensorId = sensorId == null ? BuiltinAutomationSensors.DAY : sensorId;
            group = clean(group, MAX_GROUP_LENGTH, DEFAULT_GROUP);
            action = action == null ? CommandAction.TOGGLE : action;
        }
    }

    public enum CommandAction {
        TURN_ON("turn_on"),
        TURN_OFF("turn_off"),
        TOGGLE("toggle");

        private final String id;

        CommandAction(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        /**
         * Appends the id, so TURN_ON gives "screen.red_station.action.turn_on".
         */
        public String translationKey() {
            return "screen.red_station.action." + id;
        }

        /**
         * Cycles in declaration order and wraps: TOGGLE has ordinal 2, (2 + 1) % 3 = 0, so it
         * returns TURN_ON.
         */
        public CommandAction next() {
            CommandAction[] values = values();
            return values[(ordinal() + 1) % values.length];
        }

        /**
         * A null or unrecognized id falls back to TOGGLE.
         */
        public static CommandAction fromId(String id) {
            for (CommandAction action : values()) {
                if (action.id.equals(id)) {
                    return action;
                }
            }
            return TOGGLE;
        }
    }
}
