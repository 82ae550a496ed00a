/*
 * Client startup: binds the smart speaker screen handler type to SmartSpeakerScreen, then
 * registers the speaker network receiver.
 */
package ru.fenmelio.client;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_3929;

import ru.fenmelio.ModScreenHandlers;

public final class FenmeLioClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        class_3929.method_17542(ModScreenHandlers.SMART_SPEAKER, SmartSpeakerScreen::new);
        NetworkCompatClient.initialize();
    }
}
