// Stand-in for PersistentStateType (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;
import org.jetbrains.annotations.Nullable;

public record class_10741<T extends class_18>(String comp_3641, Supplier<T> comp_3642, Codec<T> comp_3643, @Nullable class_4284 comp_3644) {
}
