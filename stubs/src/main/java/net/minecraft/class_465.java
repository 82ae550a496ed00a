// Stand-in for HandledScreen (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 implements class_3936<T> {
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_2776;
    protected int field_2800;
    protected final T field_2797;

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
    }

    @Override
    public T getScreenHandler() {
        return field_2797;
    }

    @Override
    protected void method_25426() {
        field_2776 = (width - field_2792) / 2;
        field_2800 = (height - field_2779) / 2;
    }

    @Override
    public void tick() {
        method_37432();
    }

    protected void method_37432() {
    }

    protected abstract void method_2389(class_332 context, float deltaTicks, int mouseX, int mouseY);

    protected void method_2388(class_332 context, int mouseX, int mouseY) {
    }

    /** Host action: renders the screen once, background then foreground, and returns what was drawn. */
    public class_332 render() {
        class_332 context = new class_332();
        method_2389(context, 0, 0, 0);
        method_2388(context, 0, 0);
        return context;
    }

    /** After the screen's own handling, the inventory key (E) closes the screen. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (super.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (keyCode == 69) {
            method_25419();
            return true;
        }
        return false;
    }

    @Override
    public void method_25419() {
        class_310 client = class_310.getInstance();
        if (client.player != null) {
            client.player.closeHandledScreen();
        }
        super.method_25419();
    }
}
