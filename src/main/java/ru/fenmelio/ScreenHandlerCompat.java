/*
 * Builds the screen handler type for the smart speaker screen, passing each opening's sync id,
 * player inventory and decoded data straight into a new SmartSpeakerScreenHandler.
 */
package ru.fenmelio;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_3917;

final class ScreenHandlerCompat {
    private ScreenHandlerCompat() {
    }

    /**
     * Opening data is decoded with SCREEN_DATA_CODEC, which produces SmartSpeakerScreenData.
     */
    static class_3917<SmartSpeakerScreenHandler> create() {
        return new ExtendedScreenHandlerType<>(
            (syncId, playerInventory, data) -> new SmartSpeakerScreenHandler(syncId, playerInventory, data),
            NetworkCompatPayloads.SCREEN_DATA_CODEC
        );
    }
}
