// Stand-in for UniquelyIdentifiable (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import java.util.UUID;

public interface class_10599 {
    UUID method_5667();
}
