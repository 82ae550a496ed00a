/*
 * Registers the smart-speaker and hub block entity types, each bound to its block from ModBlocks.
 * Registration runs during class initialization, forced by the empty initialize method. Reading
 * ModBlocks fields here initializes ModBlocks first.
 */
package ru.fenmelio;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_7923;

public final class ModBlockEntities {
    public static final class_2591<SmartSpeakerBlockEntity> SMART_SPEAKER = class_2378.method_10230(class_7923.field_41181, FenmeLioMod.id("smart_speaker"),
            FabricBlockEntityTypeBuilder.create(SmartSpeakerBlockEntity::new, ModBlocks.SMART_SPEAKER).build());

    public static final class_2591<HubBlockEntity> HUB = class_2378.method_10230(class_7923.field_41181, FenmeLioMod.id("hub"),
            FabricBlockEntityTypeBuilder.create(HubBlockEntity::new, ModBlocks.HUB).build());

    private ModBlockEntities() {
    }

    public static void initialize() {
    }
}
