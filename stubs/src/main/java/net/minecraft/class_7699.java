// Stand-in for FeatureSet (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public final class class_7699 {
    private class_7699() {
    }
}
