// Stand-in for SignedMessage (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public record class_7471(String content) {
    public String method_44862() {
        return content;
    }
}
