package ru.fenmelio.api;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/**
 * Adapts a block to the Smart Relay. Targets may reject installation and
 * receive a callback when the relay's power state changes.
 */
public interface SmartRelayTarget {
    /**
     * Returns the position that will receive the relay; defaults to the clicked position.
     */
    default class_2338 resolveTarget(class_3218 world, class_2338 clickedPos, class_2680 clickedState) {
        // Override to install the relay elsewhere. canInstall receives this resolved position, not
        // the clicked one.
        return clickedPos;
    }

    /**
     * Checks whether the relay can be installed at the resolved
     * {@code targetPos}.
     */
    default boolean canInstall(class_3218 world, class_2338 targetPos, class_2680 targetState) {
        // By default every block accepts the relay.
        return true;
    }

    /**
     * Called when the relay's power state changes.
     */
    default void onRelayPowerChanged(class_3218 world, class_2338 targetPos, class_2680 targetState, boolean powered) {
    }
}
