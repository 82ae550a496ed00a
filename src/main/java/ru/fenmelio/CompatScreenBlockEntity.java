/*
 * Joins the nested-data block entity base with Fabric's extended screen handler factory, whose
 * opening data is SmartSpeakerScreenData.
 */
package ru.fenmelio;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_2338;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

abstract class CompatScreenBlockEntity extends CompatBlockEntity implements ExtendedScreenHandlerFactory<SmartSpeakerScreenData> {
    protected CompatScreenBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }
}
