// Stand-in for Minecraft's BlockPos (util.math.BlockPos): a plain stand-in, not the real code.
package net.minecraft;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * method_25996 builds a full list of separate positions sorted by Manhattan distance. Minecraft
 * yields them lazily through one reused mutable position, which callers must copy before keeping.
 */
public class class_2338 extends class_2382 {
    public static final Codec<class_2338> field_25064 = Codec.of(
            tag -> {
                int[] v = ((class_2495) tag).value();
                return new class_2338(v[0], v[1], v[2]);
            },
            pos -> new class_2495(new int[] {pos.method_10263(), pos.method_10264(), pos.method_10260()}));
    public static final class_9139<ByteBuf, class_2338> field_48404 = new class_9139<>() {
    };

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public static class_2338 method_10092(long packed) {
        return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public long method_10063() {
        return ((long) method_10263() & 0x3FFFFFFL) << 38 | ((long) method_10260() & 0x3FFFFFFL) << 12 | ((long) method_10264() & 0xFFFL);
    }

    public class_2338 method_10062() {
        return this;
    }

    public class_2338 method_10074() {
        return add(0, -1, 0);
    }

    public class_2338 add(int dx, int dy, int dz) {
        return new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }

    public class_2338 offset(class_2350 direction) {
        return add(direction.offsetX(), direction.offsetY(), direction.offsetZ());
    }

    public class_243 method_46558() {
        return new class_243(method_10263() + 0.5D, method_10264() + 0.5D, method_10260() + 0.5D);
    }

    public static Iterable<class_2338> method_25996(class_2338 center, int rangeX, int rangeY, int rangeZ) {
        List<class_2338> positions = new ArrayList<>();
        for (int dx = -rangeX; dx <= rangeX; dx++) {
            for (int dy = -rangeY; dy <= rangeY; dy++) {
                for (int dz = -rangeZ; dz <= rangeZ; dz++) {
                    positions.add(center.add(dx, dy, dz));
                }
            }
        }
        positions.sort(Comparator.comparingInt(pos -> Math.abs(pos.method_10263() - center.method_10263())
                + Math.abs(pos.method_10264() - center.method_10264()) + Math.abs(pos.method_10260() - center.method_10260())));
        return positions;
    }
}
