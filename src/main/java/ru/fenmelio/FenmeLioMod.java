/*
 * Acts as the mod's entry point: onInitialize calls each registration class's initialize in the
 * order written, then hooks SmartRelayState.tickWorld to run at the end of every world tick.
 */
package ru.fenmelio;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FenmeLioMod implements ModInitializer {
    public static final String MOD_ID = "red_station";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Builds each value from the same MOD_ID, red_station, plus the caller's path through
     * class_2960.method_60655.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        ModComponents.initialize();
        ModBlocks.initialize();
        ModBlockEntities.initialize();
        ModItems.initialize();
        ModItemGroups.initialize();
        ModSounds.initialize();
        ModScreenHandlers.initialize();
        ModNetworking.initialize();
        BuiltinAutomationSensors.initialize();
        VoiceCommandHandler.initialize();
        RedIdAccess.initialize();
        ServerTickEvents.END_WORLD_TICK.register(SmartRelayState::tickWorld);
    }
}
