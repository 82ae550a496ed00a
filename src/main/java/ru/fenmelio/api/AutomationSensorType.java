package ru.fenmelio.api;

import net.minecraft.class_2960;

/**
 * A named automation sensor with a localizable UI label.
 */
public record AutomationSensorType(class_2960 id, String translationKey, AutomationSensor sensor) {
    /**
     * Blank keys are rejected as well, so every registered sensor has a usable label.
     */
    public AutomationSensorType {
        if (id == null || translationKey == null || translationKey.isBlank() || sensor == null) {
            throw new IllegalArgumentException("Automation sensor fields must not be empty");
        }
    }
}
