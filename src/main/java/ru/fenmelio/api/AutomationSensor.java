package ru.fenmelio.api;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

/**
 * Server-side predicate evaluated for a speaker position.
 */
@FunctionalInterface
public interface AutomationSensor {
    /**
     * Single abstract method, so sensors can be registered as lambdas or method references.
     */
    boolean isActive(class_3218 world, class_2338 speakerPos);
}
