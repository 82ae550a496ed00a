// Stand-in for VoxelShapes (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public final class class_259 {
    private class_259() {
    }

    static class_265 shape() {
        return new class_265() {
        };
    }

    public static class_265 method_1084(class_265 first, class_265 second) {
        return shape();
    }
}
