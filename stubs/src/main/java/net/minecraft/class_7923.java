// Stand-in for Minecraft's Registries (registry.Registries): a plain stand-in, not the real code.
package net.minecraft;

public class class_7923 {
    public static final class_2378<class_3414> field_41172 = new class_2370<>(class_7924.SOUND_EVENT);
    public static final class_7922<class_2248> field_41175 = new class_2370<>(class_7924.field_41254);
    public static final class_7922<class_1792> field_41178 = new class_2370<>(class_7924.field_41197);
    public static final class_2378<class_2591<?>> field_41181 = new class_2370<>(class_7924.BLOCK_ENTITY_TYPE);
    public static final class_2378<class_3917<?>> field_41187 = new class_2370<>(class_7924.SCREEN_HANDLER);
    public static final class_2378<class_1761> field_44687 = new class_2370<>(class_7924.field_44688);
    public static final class_2378<class_9331<?>> field_49658 = new class_2370<>(class_7924.DATA_COMPONENT_TYPE);
}
