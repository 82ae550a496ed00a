// Stand-in for BlockPositionSource (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public record class_5707(class_2338 pos) implements class_5716 {
}
