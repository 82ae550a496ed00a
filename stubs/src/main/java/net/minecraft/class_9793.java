// Stand-in for Minecraft's JukeboxSong (block.jukebox.JukeboxSong): a plain stand-in, not the real code.
package net.minecraft;

public record class_9793(class_6880<class_3414> comp_2835, class_2561 comp_2836, float comp_2837, int comp_2838) {
}
