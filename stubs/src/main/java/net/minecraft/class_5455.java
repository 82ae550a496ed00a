// Stand-in for Minecraft's DynamicRegistryManager (registry.DynamicRegistryManager): a plain stand-in, not the real code.
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {
}
