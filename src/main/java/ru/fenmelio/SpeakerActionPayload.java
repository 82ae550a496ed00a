/*
 * Carries a speaker position, a string action id and a string value; the extra constructors turn
 * an Action constant into its id and use an empty value when none is given. Action pairs each
 * constant with a fixed id, and fromId maps ids back.
 */
package ru.fenmelio;

import net.minecraft.class_2338;

public record SpeakerActionPayload(class_2338 pos, String action, String value) {
    public SpeakerActionPayload(class_2338 pos, Action action) {
        this(pos, action.id(), "");
    }

    public SpeakerActionPayload(class_2338 pos, Action action, String value) {
        this(pos, action.id(), value);
    }

    public enum Action {
        REQUEST_STATUS("request_status"),
        PREVIEW_GROUP("preview_group"),
        MUSIC_PREVIOUS("music_previous"),
        MUSIC_NEXT("music_next"),
        MUSIC_TOGGLE_PAUSE("music_toggle_pause"),
        MUSIC_STOP("music_stop"),
        MUSIC_CLEAR_QUEUE("music_clear_queue"),
        MUSIC_TOGGLE_REPEAT("music_toggle_repeat"),
        MUSIC_TOGGLE_SHUFFLE("music_toggle_shuffle");

        private final String id;

        Action(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        /**
         * Compares each constant's id against the argument, so a null or unknown id never matches
         * and falls back to REQUEST_STATUS.
         */
        public static Action fromId(String id) {
            for (Action action : values()) {
                if (action.id.equals(id)) {
                    return action;
                }
            }
            return REQUEST_STATUS;
        }
    }
}
