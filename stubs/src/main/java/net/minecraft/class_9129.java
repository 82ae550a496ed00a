// Stand-in for Minecraft's RegistryByteBuf (network.RegistryByteBuf), as a type only: a plain stand-in, not the real code.
package net.minecraft;

public abstract class class_9129 extends class_2540 {
}
