// Stand-in for VibrationParticleEffect (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public record class_5745(class_5716 destination, int arrivalInTicks) implements class_2394 {
}
