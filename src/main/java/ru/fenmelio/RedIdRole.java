/*
 * Lists three access roles and what each grants: OWNER every RedIdPermission, ADMIN USE, CONFIGURE
 * and PAIR, USER only USE; each keeps the id that fromId matches and translationKey appends.
 */
package ru.fenmelio;

public enum RedIdRole {
    OWNER("owner"),
    ADMIN("admin"),
    USER("user");

    private final String id;

    RedIdRole(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public String translationKey() {
        return "screen.red_station.access.role." + id;
    }

    public boolean allows(RedIdPermission permission) {
        return switch (this) {
            case OWNER -> true;
            case ADMIN -> permission == RedIdPermission.USE || permission == RedIdPermission.CONFIGURE
                || permission == RedIdPermission.PAIR;
            case USER -> permission == RedIdPermission.USE;
        };
    }

    /**
     * OWNER and USER both give ADMIN; ADMIN gives USER.
     */
    public RedIdRole nextAssignable() {
        return this == ADMIN ? USER : ADMIN;
    }

    /**
     * An id matching no role, null included, falls back to USER, the role with the fewest
     * permissions.
     */
    public static RedIdRole fromId(String id) {
        for (RedIdRole role : values()) {
            if (role.id.equals(id)) {
                return role;
            }
        }
        return USER;
    }
}
