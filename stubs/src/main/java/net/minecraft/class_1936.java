// Stand-in for WorldAccess (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public interface class_1936 extends class_4538, class_1924, class_1945, class_10225 {
    void method_8396(@Nullable class_1297 source, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch);

    class_5819 method_8409();

    void method_8444(@Nullable class_1297 source, int eventId, class_2338 pos, int data);
}
