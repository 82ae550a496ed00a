// Stand-in for PersistentStateManager (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Map<String, class_2520> saved;
    private final Map<String, class_18> loaded = new HashMap<>();
    private final Map<String, class_10741<?>> types = new HashMap<>();

    class_26() {
        this(new HashMap<>());
    }

    private class_26(Map<String, class_2520> saved) {
        this.saved = saved;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_10741<T> type) {
        String id = type.comp_3641();
        class_18 state = loaded.get(id);
        if (state == null) {
            // Stored data comes from an in-memory map here, and save() returns a new manager;
            // Minecraft reads and writes files on disk.
            class_2520 data = saved.get(id);
            state = data == null ? type.comp_3642().get() : type.comp_3643().parse(class_2509.field_11560, data);
            if (data == null) {
                state.method_80();
            }
            loaded.put(id, state);
            types.put(id, type);
        }
        return (T) state;
    }

    class_26 save() {
        Map<String, class_2520> data = new HashMap<>(saved);
        loaded.forEach((id, state) -> {
            if (state.dirty) {
                data.put(id, encode(types.get(id), state));
                state.dirty = false;
            }
        });
        return new class_26(data);
    }

    @SuppressWarnings("unchecked")
    private static <T extends class_18> class_2520 encode(class_10741<T> type, class_18 state) {
        return type.comp_3643().encodeStart(class_2509.field_11560, (T) state);
    }
}
