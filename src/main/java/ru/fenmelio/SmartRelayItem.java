/*
 * Installs a smart relay when the item is used on a compatible block while world.field_9236 is
 * false. The clicked position is resolved through SmartRelaySupport, SmartRelayState records the
 * relay at that position together with the block's class_2960, and decrementUnlessCreative takes
 * one item.
 */
package ru.fenmelio;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class SmartRelayItem extends class_1792 {
    public SmartRelayItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        // When field_9236 is set the use reports field_5812 and changes nothing.
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        // Both a class_3218 world and a class_3222 user are needed; otherwise the use passes with
        // field_5811.
        if (!(world instanceof class_3218 serverWorld) || !(context.method_8036() instanceof class_3222 player)) {
            return class_1269.field_5811;
        }

        // Null means no compatible block was found, so nothing is installed or spent.
        class_2338 targetPos = SmartRelaySupport.resolveCompatibleTarget(serverWorld, context.method_8037());
        if (targetPos == null) {
            player.method_7353(class_2561.method_43471("message.red_station.smart_relay_incompatible"), true);
            return class_1269.field_5814;
        }

        SmartRelayState relayState = SmartRelayState.get(serverWorld);
        // A second relay on the same position is refused before any item is spent.
        if (relayState.hasRelay(targetPos)) {
            player.method_7353(class_2561.method_43471("message.red_station.smart_relay_already_installed"), true);
            return class_1269.field_5814;
        }

        // The id comes from the block at the resolved targetPos, not necessarily the clicked one.
        class_2960 blockId = class_7923.field_41175.method_10221(world.method_8320(targetPos).method_26204());
        relayState.installRelay(targetPos, blockId);
        ItemDataCompat.decrementUnlessCreative(context.method_8041(), 1, player);
        player.method_7353(class_2561.method_43469(
            "message.red_station.smart_relay_installed",
            targetPos.method_10263(),
            targetPos.method_10264(),
            targetPos.method_10260()
        ), true);
        return class_1269.field_5812;
    }
}
