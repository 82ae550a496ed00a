/*
 * Snapshot of a speaker's runtime state: the connection and power of each device, the current
 * song, the queued tracks, and the repeat, shuffle and paused flags, converted to and from a
 * class_2487 tree. Unlike SpeakerConfig it applies no caps or deduplication. The constructor only
 * replaces nulls with empty values and freezes both lists with List.copyOf, and fromNbt reads each
 * field through NbtCompat.
 */
package ru.fenmelio;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;

public record SpeakerRuntimeData(List<SpeakerRuntimeData.DeviceState> devices, String currentSong, List<String> queue, boolean repeat, boolean shuffle, boolean paused) {
    private static final String DEVICES_KEY = "Devices";
    private static final String CURRENT_SONG_KEY = "CurrentSong";
    private static final String QUEUE_KEY = "Queue";
    private static final String REPEAT_KEY = "Repeat";
    private static final String SHUFFLE_KEY = "Shuffle";
    private static final String PAUSED_KEY = "Paused";

    public SpeakerRuntimeData {
        // List.copyOf rejects null elements, so neither devices nor queue may contain null.
        devices = List.copyOf(devices == null ? List.of() : devices);
        currentSong = currentSong == null ? "" : currentSong;
        queue = List.copyOf(queue == null ? List.of() : queue);
    }

    public static SpeakerRuntimeData empty() {
        return new SpeakerRuntimeData(List.of(), "", List.of(), false, false, false);
    }

    /**
     * Matches with equals on the stored pos; because fromNbt does not deduplicate, the first of
     * several entries with the same position wins, and an empty Optional means no match.
     */
    public Optional<DeviceState> findDevice(class_2338 pos) {
        return devices.stream().filter(device -> device.pos().equals(pos)).findFirst();
    }

    public class_2487 toNbt() {
        class_2487 root = new class_2487();
        class_2499 deviceList = new class_2499();
        for (DeviceState device : devices) {
            class_2487 entry = new class_2487();
            entry.method_10544("Pos", device.pos().method_10063());
            entry.method_10582("Connection", device.connection().id());
            entry.method_10556("Powered", device.powered());
            deviceList.add(entry);
        }
        root.method_10566(DEVICES_KEY, deviceList);
        root.method_10582(CURRENT_SONG_KEY, currentSong);
        class_2499 queueList = new class_2499();
        // Each track becomes a class_2519 element through method_23256, and fromNbt reads them
        // back by index, so queue order is kept.
        for (String track : queue) {
            queueList.add(class_2519.method_23256(track));
        }
        root.method_10566(QUEUE_KEY, queueList);
        root.method_10556(REPEAT_KEY, repeat);
        root.method_10556(SHUFFLE_KEY, shuffle);
        root.method_10556(PAUSED_KEY, paused);
        return root;
    }

    public static SpeakerRuntimeData fromNbt(class_2487 root) {
        List<DeviceState> devices = new ArrayList<>();
        class_2499 deviceList = NbtCompat.getList(root, DEVICES_KEY, 10);
        for (int i = 0; i < deviceList.size(); i++) {
            // Elements that are not class_2487 are skipped without error.
            if (deviceList.get(i) instanceof class_2487 entry) {
                devices.add(new DeviceState(
                        class_2338.method_10092(NbtCompat.getLong(entry, "Pos")),
                        Connection.fromId(NbtCompat.getString(entry, "Connection")),
                        NbtCompat.getBoolean(entry, "Powered")
                ));
            }
        }
        List<String> queue = new ArrayList<>();
        class_2499 queueList = NbtCompat.getList(root, QUEUE_KEY, 8);
        for (int i = 0; i < queueList.size(); i++) {
            queue.add(NbtCompat.getString(queueList, i));
        }
        return new SpeakerRuntimeData(
                devices,
                NbtCompat.getString(root, CURRENT_SONG_KEY),
                queue,
                NbtCompat.getBoolean(root, REPEAT_KEY),
                NbtCompat.getBoolean(root, SHUFFLE_KEY),
                NbtCompat.getBoolean(root, PAUSED_KEY)
        );
    }

    public enum Connection {
        ONLINE("online"),
        OFFLINE("offline"),
        MISSING("missing");

        private final String id;

        Connection(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        /**
         * A null or unrecognized stored id reads back as MISSING.
         */
        public static Connection fromId(String id) {
            for (Connection value : values()) {
                if (value.id.equals(id)) {
                    return value;
                }
            }
            return MISSING;
        }
    }

    public record DeviceState(class_2338 pos, Connection connection, boolean powered) {
        public DeviceState {
            // pos must be non-null because method_10062 is called on it, and a null connection
            // becomes MISSING.
            pos = pos.method_10062();
            connection = connection == null ? Connection.MISSING : connection;
        }
    }
}
