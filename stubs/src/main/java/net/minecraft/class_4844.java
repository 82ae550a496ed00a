// Stand-in for Minecraft's Uuids (util.Uuids): a plain stand-in, not the real code.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.UUID;

public final class class_4844 {
    public static final Codec<UUID> field_25122 = Codec.of(
            tag -> {
                // Non-int-array input throws here, where the game's codec returns an error.
                int[] v = ((class_2495) tag).value();
                return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
            },
            uuid -> new class_2495(new int[] {(int) (uuid.getMostSignificantBits() >> 32), (int) uuid.getMostSignificantBits(),
                    (int) (uuid.getLeastSignificantBits() >> 32), (int) uuid.getLeastSignificantBits()}));

    private class_4844() {
    }
}
