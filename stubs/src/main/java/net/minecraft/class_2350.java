// Stand-in for Minecraft's Direction (util.math.Direction): a plain stand-in, not the real code.
package net.minecraft;

public enum class_2350 implements class_3542 {
    field_11033("down", 0, -1, 0),
    field_11036("up", 0, 1, 0),
    field_11043("north", 0, 0, -1),
    field_11035("south", 0, 0, 1),
    field_11039("west", -1, 0, 0),
    field_11034("east", 1, 0, 0);

    private final String name;
    private final int x;
    private final int y;
    private final int z;

    class_2350(String name, int x, int y, int z) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_2350 method_10153() {
        return switch (this) {
            case field_11033 -> field_11036;
            case field_11036 -> field_11033;
            case field_11043 -> field_11035;
            case field_11035 -> field_11043;
            case field_11039 -> field_11034;
            case field_11034 -> field_11039;
        };
    }

    public class_2350 rotateYClockwise() {
        return switch (this) {
            case field_11043 -> field_11034;
            case field_11034 -> field_11035;
            case field_11035 -> field_11039;
            case field_11039 -> field_11043;
            // Up and down come back unchanged in this stub, unlike Minecraft's Direction, which
            // throws an IllegalStateException for a vertical direction.
            default -> this;
        };
    }

    public int offsetX() {
        return x;
    }

    public int offsetY() {
        return y;
    }

    public int offsetZ() {
        return z;
    }

    @Override
    public String method_15434() {
        return name;
    }
}
