/*
 * An access list for a speaker, with NBT round-tripping: the owner, members with their roles, and
 * whether the viewer may manage them. The constructors normalise input: a null name becomes empty,
 * members are copied into an unmodifiable list, and no member can hold OWNER, so ownership is
 * recorded only in ownerUuid.
 */
package ru.fenmelio;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;

public record RedIdAccessData(UUID ownerUuid, String ownerName, List<RedIdAccessData.Member> members, boolean canManage) {
    private static final String OWNER_UUID_KEY = "OwnerUuid";
    private static final String OWNER_NAME_KEY = "OwnerName";
    private static final String MEMBERS_KEY = "Members";
    private static final String CAN_MANAGE_KEY = "CanManage";

    public RedIdAccessData {
        ownerName = ownerName == null ? "" : ownerName;
        // List.copyOf throws NullPointerException for a null list or a null element.
        members = List.copyOf(members);
    }

    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        // A null owner writes no key, and fromNbt then reads the owner back as null.
        if (ownerUuid != null) {
            NbtCompat.putUuid(nbt, OWNER_UUID_KEY, ownerUuid);
        }
        nbt.method_10582(OWNER_NAME_KEY, ownerName);
        nbt.method_10556(CAN_MANAGE_KEY, canManage);
        class_2499 memberList = new class_2499();
        for (Member member : members) {
            class_2487 memberNbt = new class_2487();
            NbtCompat.putUuid(memberNbt, "Uuid", member.uuid());
            memberNbt.method_10582("Name", member.name());
            memberNbt.method_10582("Role", member.role().id());
            memberList.add(memberNbt);
        }
        nbt.method_10566(MEMBERS_KEY, memberList);
        return nbt;
    }

    public static RedIdAccessData fromNbt(class_2487 nbt) {
        UUID ownerUuid = NbtCompat.containsUuid(nbt, OWNER_UUID_KEY) ? NbtCompat.getUuid(nbt, OWNER_UUID_KEY) : null;
        String ownerName = NbtCompat.getString(nbt, OWNER_NAME_KEY);
        List<Member> members = new ArrayList<>();
        // 10: compound tag type
        class_2499 memberList = NbtCompat.getList(nbt, MEMBERS_KEY, 10);
        for (int i = 0; i < memberList.size(); i++) {
            class_2487 memberNbt = NbtCompat.getCompound(memberList, i);
            // Entries without a readable UUID are dropped. A missing name reads as an empty
            // string, and a missing role goes through RedIdRole.fromId with an empty id.
            if (NbtCompat.containsUuid(memberNbt, "Uuid")) {
                members.add(new Member(
                    NbtCompat.getUuid(memberNbt, "Uuid"),
                    NbtCompat.getString(memberNbt, "Name"),
                    RedIdRole.fromId(NbtCompat.getString(memberNbt, "Role"))
                ));
            }
        }
        return new RedIdAccessData(ownerUuid, ownerName, members, NbtCompat.getBoolean(nbt, CAN_MANAGE_KEY));
    }

    public record Member(UUID uuid, String name, RedIdRole role) {
        public Member {
            name = name == null ? "" : name;
            // Example: a Member built with OWNER becomes USER, so loading saved data cannot
            // produce a second owner.
            role = role == RedIdRole.OWNER ? RedIdRole.USER : role;
        }
    }
}
