package ru.fenmelio;

import net.minecraft.class_2338;

/**
 * Carries a speaker position, an access action id, a player and a role id. player holds a name
 * for GRANT and a UUID string for REVOKE; role is read only for GRANT.
 */
public record SpeakerAccessPayload(class_2338 pos, String action, String player, String role) {
    public enum Action {
        GRANT("grant"),
        REVOKE("revoke"),
        UNKNOWN("");

        private final String id;

        Action(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        /**
         * An unknown or null id falls back to UNKNOWN, which the handler ignores, so a bad id
         * never yields null.
         */
        public static Action fromId(String id) {
            for (Action action : values()) {
                if (action != UNKNOWN && action.id.equals(id)) {
                    return action;
                }
            }
            return UNKNOWN;
        }
    }
}
