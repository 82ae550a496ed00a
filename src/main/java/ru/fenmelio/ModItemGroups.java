/*
 * Registers one creative item group listing the mod's two blocks and two items, titled by
 * translation key. Its icon is built lazily from the smart-speaker block.
 */
package ru.fenmelio;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ModItemGroups {
    private static final class_5321<class_1761> RED_STATION_KEY = class_5321.method_29179(class_7924.field_44688, FenmeLioMod.id("red_station"));

    public static final class_1761 RED_STATION = class_2378.method_39197(class_7923.field_44687, RED_STATION_KEY,
            FabricItemGroup.builder()
                    .method_47320(() -> new class_1799(ModBlocks.SMART_SPEAKER))
                    .method_47321(class_2561.method_43471("itemGroup.red_station.red_station"))
                    .method_47317((displayContext, entries) -> {
                        entries.method_45421(ModBlocks.SMART_SPEAKER);
                        entries.method_45421(ModBlocks.HUB);
                        entries.method_45421(ModItems.REMOTE);
                        entries.method_45421(ModItems.SMART_RELAY);
                    })
                    .method_47324());

    private ModItemGroups() {
    }

    public static void initialize() {
    }
}
