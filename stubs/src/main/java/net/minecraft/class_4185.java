// Stand-in for ButtonWidget (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public class class_4185 extends class_4264 {
    private final class_4241 press;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 press) {
        super(x, y, width, height, message);
        this.press = press;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 press) {
        return new class_7840(message, press);
    }

    public boolean onPress() {
        // The game's onPress runs the action whether or not the button is active, but here
        // inactive buttons skip it and the result says whether it ran.
        if (field_22763) {
            press.onPress(this);
        }
        return field_22763;
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 press;
        private int x, y, width = 150, height = 20;

        private class_7840(class_2561 message, class_4241 press) {
            this.message = message;
            this.press = press;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, press);
        }
    }
}
