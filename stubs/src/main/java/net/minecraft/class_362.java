// Stand-in for AbstractParentElement (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public abstract class class_362 implements class_4069 {
    private class_364 focused;

    @Override
    public class_364 method_25399() {
        return focused;
    }

    /** Moves the focus; as in the game, removing children leaves it where it was. */
    @Override
    public void method_25395(class_364 focused) {
        if (this.focused instanceof class_339 widget) {
            widget.focused = false;
        }
        this.focused = focused;
        if (focused instanceof class_339 widget) {
            widget.focused = true;
        }
    }
}
