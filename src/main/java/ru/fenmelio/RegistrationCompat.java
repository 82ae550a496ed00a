/*
 * Hands a class_5321 key to block or item settings through one call each and returns that call's
 * result unchanged.
 */
package ru.fenmelio;

import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_4970;
import net.minecraft.class_5321;

final class RegistrationCompat {
    private RegistrationCompat() {
    }

    static class_4970.class_2251 blockSettings(class_4970.class_2251 settings, class_5321<class_2248> key) {
        return settings.method_63500(key);
    }

    static class_1792.class_1793 itemSettings(class_1792.class_1793 settings, class_5321<class_1792> key) {
        return settings.method_63686(key);
    }
}
