// Stand-in for Minecraft's StringIdentifiable (util.StringIdentifiable): a plain stand-in, not the real code.
package net.minecraft;

public interface class_3542 {
    String method_15434();
}
