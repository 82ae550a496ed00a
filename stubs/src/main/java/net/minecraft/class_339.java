// Stand-in for ClickableWidget (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021, class_6379 {
    /**
     * Fixed here, whereas the game's widgets can be moved and resized.
     */
    public final int x, y, width, height;
    public boolean field_22763 = true;
    public boolean visible = true;
    boolean focused;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public class_2561 getMessage() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }
}
