// Stand-in for MessageType (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public final class class_2556 {
    private class_2556() {
    }

    public record class_7602(class_2561 name) {
    }
}
