// Stand-in for SyncedClientOptions (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public record class_8791(String comp_1951) {
}
