// Stand-in for Minecraft's DefaultedRegistry (registry.DefaultedRegistry): a plain stand-in, not the real code.
package net.minecraft;

public interface class_7922<T> extends class_2378<T> {
}
