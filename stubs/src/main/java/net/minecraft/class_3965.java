// Stand-in for BlockHitResult (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public class class_3965 extends class_239 {
    public class_3965(class_243 pos, class_2350 side, class_2338 blockPos, boolean insideBlock) {
        super(pos);
    }
}
