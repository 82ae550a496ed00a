/*
 * Registers the remote and smart-relay items at class initialization, triggered by the empty
 * initialize. Each gets a registry key first, and the key-tagged settings come from
 * RegistrationCompat.itemSettings. The two items differ in their item class and the value passed
 * to method_7889, 1 for the remote and 16 for the relay.
 */
package ru.fenmelio;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ModItems {
    private static final class_5321<class_1792> REMOTE_KEY = class_5321.method_29179(class_7924.field_41197, FenmeLioMod.id("remote"));
    public static final class_1792 REMOTE = class_2378.method_39197(class_7923.field_41178, REMOTE_KEY,
            new RemoteItem(RegistrationCompat.itemSettings(new class_1792.class_1793().method_7889(1), REMOTE_KEY)));

    private static final class_5321<class_1792> SMART_RELAY_KEY = class_5321.method_29179(class_7924.field_41197, FenmeLioMod.id("smart_relay"));
    public static final class_1792 SMART_RELAY = class_2378.method_39197(class_7923.field_41178, SMART_RELAY_KEY,
            new SmartRelayItem(RegistrationCompat.itemSettings(new class_1792.class_1793().method_7889(16), SMART_RELAY_KEY)));

    private ModItems() {
    }

    public static void initialize() {
    }
}
