// Stand-in for Minecraft's RegistryKeys (registry.RegistryKeys): a plain stand-in, not the real code.
package net.minecraft;

public interface class_7924 {
    class_5321<class_2378<class_1792>> field_41197 = class_5321.ofRegistry("item");
    class_5321<class_2378<class_2248>> field_41254 = class_5321.ofRegistry("block");
    /**
     * The game's id for this registry is creative_mode_tab, not item_group.
     */
    class_5321<class_2378<class_1761>> field_44688 = class_5321.ofRegistry("item_group");
    class_5321<class_2378<class_9793>> field_52176 = class_5321.ofRegistry("jukebox_song");
    class_5321<class_2378<class_3414>> SOUND_EVENT = class_5321.ofRegistry("sound_event");
    class_5321<class_2378<class_2591<?>>> BLOCK_ENTITY_TYPE = class_5321.ofRegistry("block_entity_type");
    class_5321<class_2378<class_3917<?>>> SCREEN_HANDLER = class_5321.ofRegistry("menu");
    class_5321<class_2378<class_9331<?>>> DATA_COMPONENT_TYPE = class_5321.ofRegistry("data_component_type");
}
