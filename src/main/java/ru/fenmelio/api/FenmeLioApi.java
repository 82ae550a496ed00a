/*
 * Holds the shared block lookup for Smart Relay adapters and a registry of automation sensor types
 * keyed by id. Every registry access is synchronized, so it can be read and written from any
 * thread. Registration rejects a duplicate id; reads return either an unmodifiable snapshot of all
 * sensors or one sensor, with null when the id is unknown.
 */
package ru.fenmelio.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

import ru.fenmelio.FenmeLioMod;

/**
 * Public extension points for cross-mod integrations.
 */
public final class FenmeLioApi {
    /**
     * Block API lookup for {@link SmartRelayTarget} adapters.
     */
    public static final BlockApiLookup<SmartRelayTarget, Void> SMART_RELAY_TARGET =
            BlockApiLookup.get(FenmeLioMod.id("smart_relay_target"), SmartRelayTarget.class, Void.class);

    /**
     * Insertion order is kept, so getAutomationSensors lists sensors in the order they were
     * registered.
     */
    private static final Map<class_2960, AutomationSensorType> AUTOMATION_SENSORS = new LinkedHashMap<>();

    private FenmeLioApi() {
    }

    public static synchronized void registerAutomationSensor(class_2960 id, String translationKey, AutomationSensor sensor) {
        // The record is built before the lookup, so null or blank fields throw even for an id that
        // is already taken; a duplicate id keeps the first entry.
        AutomationSensorType previous = AUTOMATION_SENSORS.putIfAbsent(id, new AutomationSensorType(id, translationKey, sensor));
        if (previous != null) {
            throw new IllegalArgumentException("Automation sensor is already registered: " + id);
        }
    }

    public static synchronized List<AutomationSensorType> getAutomationSensors() {
        // The copy means later registrations never change a list a caller already holds.
        return List.copyOf(AUTOMATION_SENSORS.values());
    }

    @Nullable
    public static synchronized AutomationSensorType getAutomationSensor(class_2960 id) {
        return AUTOMATION_SENSORS.get(id);
    }
}
