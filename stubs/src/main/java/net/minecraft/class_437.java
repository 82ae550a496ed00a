// Stand-in for Screen (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class class_437 extends class_362 implements class_4068 {
    private final List<class_364> children = new ArrayList<>();
    protected final class_2561 field_22785;
    public class_327 field_22793;
    public int width, height;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public static boolean method_25442() {
        return false;
    }

    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        if (field_22793 == null) {
            field_22793 = new class_327();
        }
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    public void tick() {
    }

    /** Escape closes the screen; other keys go to the focused element. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return method_25399() != null && method_25399().method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Host action: the player types each character; its key press reaches the screen first (letters, digits and
     * space have their upper-case character as key code), then the character goes to the focused, active field.
     */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            method_25404(Character.toUpperCase(c), 0, 0);
            if (method_25399() instanceof class_342 field && field.method_20315()) {
                field.method_1852(field.method_1882() + c);
            }
        }
    }

    public List<class_364> children() {
        return Collections.unmodifiableList(children);
    }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_37067() {
        children.clear();
    }

    public void method_25419() {
        class_310 client = class_310.getInstance();
        if (client.field_1755 == this) {
            client.field_1755 = null;
        }
    }

    public boolean method_25421() {
        return true;
    }
}
