// Stand-in for Item (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

/**
 * The settings ignore the max count and registry key they are given. Minecraft's item settings
 * keep both and fail without a key.
 */
public class class_1792 implements class_1935 {
    public class_1792(class_1793 settings) {
    }

    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41178.method_10221(this));
    }

    public static class class_1793 {
        public class_1793 method_7889(int maxCount) {
            return this;
        }

        public class_1793 method_63686(class_5321<class_1792> key) {
            return this;
        }
    }
}
