/*
 * Registers the smart-speaker and hub blocks, each with a matching block item under the same id. A
 * shared helper builds registry keys, passes the key-tagged settings into the block's constructor,
 * and registers block then item. All of it runs at class initialization, which the empty
 * initialize triggers.
 */
package ru.fenmelio;

import java.util.function.Function;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ModBlocks {
    public static final SmartSpeakerBlock SMART_SPEAKER = registerWithItem("smart_speaker", SmartSpeakerBlock::new,
            class_4970.class_2251.method_9637().method_9632(2.5F).method_9626(class_2498.field_11533).method_22488().method_29292());

    public static final HubBlock HUB = registerWithItem("hub", HubBlock::new,
            class_4970.class_2251.method_9630(class_2246.field_27119).method_9632(2.0F).method_22488());

    private ModBlocks() {
    }

    /**
     * Keys are built before the block because RegistrationCompat.blockSettings needs the block key
     * while the settings are passed to the factory. The block is registered before its item, and
     * the item wraps the very block instance returned.
     */
    private static <T extends class_2248> T registerWithItem(String path, Function<class_4970.class_2251, T> factory, class_4970.class_2251 settings) {
        class_2960 id = FenmeLioMod.id(path);
        class_5321<class_2248> blockKey = class_5321.method_29179(class_7924.field_41254, id);
        class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, id);
        T block = factory.apply(RegistrationCompat.blockSettings(settings, blockKey));
        class_2378.method_39197(class_7923.field_41175, blockKey, block);
        class_2378.method_39197(class_7923.field_41178, itemKey, new class_1747(block, RegistrationCompat.itemSettings(new class_1792.class_1793(), itemKey)));
        return block;
    }

    public static void initialize() {
    }
}
