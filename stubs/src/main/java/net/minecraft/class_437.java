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
