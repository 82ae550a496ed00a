// Stand-in for ItemUsageContext (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1838 {
    private final class_1937 world;
    @Nullable
    private final class_1657 player;
    private final class_2338 pos;
    private final class_2350 side;
    private final class_1799 stack;

    /**
     * This stub takes the position and side directly, while the real class gets them from a block
     * hit result and a hand.
     */
    public class_1838(class_1937 world, @Nullable class_1657 player, class_2338 pos, class_2350 side, class_1799 stack) {
        this.world = world;
        this.player = player;
        this.pos = pos;
        this.side = side;
        this.stack = stack;
    }

    public class_1937 method_8045() {
        return world;
    }

    @Nullable
    public class_1657 method_8036() {
        return player;
    }

    public class_2338 method_8037() {
        return pos;
    }

    public class_2350 method_8038() {
        return side;
    }

    public class_1799 method_8041() {
        return stack;
    }

    public class_2350 method_8042() {
        return player == null ? class_2350.field_11043 : player.facing;
    }
}
