/*
 * Registers six automation sensors with FenmeLioApi, each under an id from FenmeLioMod.id, a
 * translation key and a lambda that answers true or false for a world and a block position. Five
 * lambdas each forward one world query, and only the redstone one passes the position on. The
 * player-proximity sensor instead scans the world's player list against a fixed radius.
 */
package ru.fenmelio;

import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2960;

import ru.fenmelio.api.FenmeLioApi;

public final class BuiltinAutomationSensors {
    /**
     * Block radius for the player-proximity sensor; the lambda squares it into a distance limit of
     * 64.0 around the point method_46558 gives for the position.
     */
    public static final int PLAYER_SENSOR_RADIUS = 8;

    public static final class_2960 DAY = FenmeLioMod.id("day");
    public static final class_2960 NIGHT = FenmeLioMod.id("night");
    public static final class_2960 RAINING = FenmeLioMod.id("raining");
    public static final class_2960 THUNDERING = FenmeLioMod.id("thundering");
    public static final class_2960 PLAYER_NEARBY = FenmeLioMod.id("player_nearby");
    public static final class_2960 REDSTONE_SIGNAL = FenmeLioMod.id("redstone_signal");

    private BuiltinAutomationSensors() {
    }

    /**
     * Call once during setup, since every call registers all six sensors again.
     */
    public static void initialize() {
        FenmeLioApi.registerAutomationSensor(
                DAY,
                "sensor.red_station.day",
                (world, pos) -> world.method_8530()
        );
        FenmeLioApi.registerAutomationSensor(
                NIGHT,
                "sensor.red_station.night",
                (world, pos) -> world.method_23886()
        );
        FenmeLioApi.registerAutomationSensor(
                RAINING,
                "sensor.red_station.raining",
                (world, pos) -> world.method_8419()
        );
        FenmeLioApi.registerAutomationSensor(
                THUNDERING,
                "sensor.red_station.thundering",
                (world, pos) -> world.method_8546()
        );
        FenmeLioApi.registerAutomationSensor(
                PLAYER_NEARBY,
                "sensor.red_station.player_nearby",
                (world, pos) -> {
                    class_243 center = pos.method_46558();
                    // Casting one factor to double keeps the product a double: 8 * 8.0 = 64.0,
                    // compared against squared distances so no square root is needed.
                    double maxDistanceSquared = PLAYER_SENSOR_RADIUS * (double) PLAYER_SENSOR_RADIUS;
                    // Returns true at the first qualifying player, so an empty player list or one
                    // with no match falls through to false.
                    for (class_1657 player : world.method_18456()) {
                        // Players for which method_7325 is true never count, however close they
                        // stand.
                        if (!player.method_7325() && player.method_5707(center) <= maxDistanceSquared) {
                            return true;
                        }
                    }
                    return false;
                }
        );
        FenmeLioApi.registerAutomationSensor(
                REDSTONE_SIGNAL,
                "sensor.red_station.redstone_signal",
                (world, pos) -> world.method_49803(pos)
        );
    }
}
