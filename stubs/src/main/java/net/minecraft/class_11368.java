// Stand-in for ReadView (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.Optional;

public interface class_11368 {
    <T> Optional<T> method_71426(String key, Codec<T> codec);

    class_7225.class_7874 method_71414();

    boolean method_71433(String key, boolean fallback);

    Optional<String> method_71441(String key);

    Optional<Long> method_71440(String key);
}
