// Stand-in for Blocks (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

/**
 * Every block here gets the same default settings, and each block except air gets a plain
 * class_1747 registered under the same id. Minecraft registers block items in its item class and
 * gives air an item of its own.
 */
public class class_2246 {
    public static final class_2248 AIR = register("air", new class_2248(settings()));
    public static final class_2248 STONE = register("stone", new class_2248(settings()));
    public static final class_2248 REDSTONE_BLOCK = register("redstone_block", new class_2248(settings()));
    public static final class_2248 field_10002 = REDSTONE_BLOCK;
    public static final class_2248 COPPER_BLOCK = register("copper_block", new class_2248(settings()));
    public static final class_2248 field_27119 = COPPER_BLOCK;
    public static final class_2248 REDSTONE_LAMP = register("redstone_lamp", new class_2453(settings()));
    public static final class_2248 OAK_DOOR = register("oak_door", new class_2323(settings()));
    public static final class_2248 OAK_TRAPDOOR = register("oak_trapdoor", new class_2533(settings()));
    public static final class_2248 OAK_FENCE_GATE = register("oak_fence_gate", new class_2349(settings()));
    public static final class_2248 PISTON = register("piston", new class_2665(settings()));
    public static final class_2248 DISPENSER = register("dispenser", new class_2315(settings()));
    public static final class_2248 POWERED_RAIL = register("powered_rail", new class_2442(settings()));
    public static final class_2248 NOTE_BLOCK = register("note_block", new class_2428(settings()));
    public static final class_2248 BELL = register("bell", new class_3709(settings()));
    public static final class_2248 CRAFTER = register("crafter", new class_8886(settings()));

    private static class_4970.class_2251 settings() {
        return class_4970.class_2251.method_9637();
    }

    private static class_2248 register(String path, class_2248 block) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        class_2378.method_10230(class_7923.field_41175, id, block);
        if (!path.equals("air")) {
            class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new class_1792.class_1793()));
        }
        return block;
    }
}
