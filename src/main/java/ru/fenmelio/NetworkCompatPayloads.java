/*
 * Packet records and their codecs for the speaker's traffic. There are three client-to-server
 * requests (configuration, action, access) and one server-to-client status. Each record has a
 * mod-namespaced id and a codec that writes its fields in the order listed, so both sides must use
 * the same order. String fields carry raw ids and names; they are checked later, in ModNetworking.
 * SCREEN_DATA_CODEC applies the same fixed-order scheme to SmartSpeakerScreenData.
 */
package ru.fenmelio;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class NetworkCompatPayloads {
    private NetworkCompatPayloads() {
    }

    /**
     * The whole configuration travels as one NBT compound, which the server rebuilds with
     * SpeakerConfig.fromNbt.
     */
    public record ConfigWire(class_2338 pos, class_2487 configuration) implements class_8710 {
        public static final class_8710.class_9154<ConfigWire> ID = new class_8710.class_9154<>(
            FenmeLioMod.id("update_speaker_config")
        );
        /**
         * The position is encoded first, then the compound. The constructor takes its arguments in
         * the same order.
         */
        public static final class_9139<class_9129, ConfigWire> CODEC = class_9139.method_56435(
            class_2338.field_48404,
            ConfigWire::pos,
            class_9135.field_48556,
            ConfigWire::configuration,
            ConfigWire::new
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * action is an id string parsed by SpeakerActionPayload.Action.fromId. value is read only by
     * actions that need it, such as previewing a group.
     */
    public record ActionWire(class_2338 pos, String action, String value) implements class_8710 {
        public static final class_8710.class_9154<ActionWire> ID = new class_8710.class_9154<>(
            FenmeLioMod.id("speaker_action")
        );
        public static final class_9139<class_9129, ActionWire> CODEC = class_9139.method_56436(
            class_2338.field_48404,
            ActionWire::pos,
            class_9135.field_48554,
            ActionWire::action,
            class_9135.field_48554,
            ActionWire::value,
            ActionWire::new
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * player holds a name for grants and a UUID string for revokes. role is parsed by
     * RedIdRole.fromId.
     */
    public record AccessWire(class_2338 pos, String action, String player, String role) implements class_8710 {
        public static final class_8710.class_9154<AccessWire> ID = new class_8710.class_9154<>(
            FenmeLioMod.id("speaker_access")
        );
        public static final class_9139<class_9129, AccessWire> CODEC = class_9139.method_56905(
            class_2338.field_48404,
            AccessWire::pos,
            class_9135.field_48554,
            AccessWire::action,
            class_9135.field_48554,
            AccessWire::player,
            class_9135.field_48554,
            AccessWire::role,
            AccessWire::new
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * accessData is built separately for each receiving player.
     */
    public record StatusWire(class_2338 pos, class_2487 runtimeData, class_2487 accessData) implements class_8710 {
        public static final class_8710.class_9154<StatusWire> ID = new class_8710.class_9154<>(
            FenmeLioMod.id("speaker_status")
        );
        public static final class_9139<class_9129, StatusWire> CODEC = class_9139.method_56436(
            class_2338.field_48404,
            StatusWire::pos,
            class_9135.field_48556,
            StatusWire::runtimeData,
            class_9135.field_48556,
            StatusWire::accessData,
            StatusWire::new
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Encodes five fields, with the device limit as an integer between runtime data and access
     * data. Reordering these lines changes the wire format.
     */
    static final class_9139<class_9129, SmartSpeakerScreenData> SCREEN_DATA_CODEC =
        class_9139.method_56906(
            class_2338.field_48404,
            SmartSpeakerScreenData::pos,
            class_9135.field_48556,
            SmartSpeakerScreenData::configuration,
            class_9135.field_48556,
            SmartSpeakerScreenData::runtimeData,
            class_9135.field_49675,
            SmartSpeakerScreenData::deviceLimit,
            class_9135.field_48556,
            SmartSpeakerScreenData::accessData,
            SmartSpeakerScreenData::new
        );
}
