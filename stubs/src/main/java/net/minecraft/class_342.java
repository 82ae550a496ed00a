// Stand-in for TextFieldWidget (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private boolean editable = true;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String method_1882() {
        return text;
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    public boolean method_20315() {
        return visible && focused && editable;
    }

    /** Host action: the player clicks the field, clears it and types the text into the screen. */
    public boolean typeText(String text) {
        class_437 screen = class_310.getInstance().field_1755;
        screen.method_25395(this);
        if (editable) {
            method_1852("");
        }
        screen.type(text);
        return editable;
    }
}
