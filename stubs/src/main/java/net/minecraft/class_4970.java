// Stand-in for AbstractBlock (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import com.mojang.serialization.MapCodec;
import java.util.Map;
import java.util.function.Function;

public abstract class class_4970 {
    protected class_4970(class_2251 settings) {
    }

    protected abstract MapCodec<? extends class_2248> method_53969();

    public static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> factory) {
        return new MapCodec<>() {
        };
    }

    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    protected void method_66388(class_2680 state, class_3218 world, class_2338 pos, boolean moved) {
    }

    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state;
    }

    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state;
    }

    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.shape();
    }

    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.shape();
    }

    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
    }

    public static class class_2251 {
        public static class_2251 method_9637() {
            return new class_2251();
        }

        public static class_2251 method_9630(class_4970 block) {
            // Returns fresh default settings, whereas the game copies the given block's settings.
            return new class_2251();
        }

        public class_2251 method_9632(float strength) {
            // Every settings method here ignores its argument and returns itself, so strength,
            // sounds and the rest have no effect, unlike the game.
            return this;
        }

        public class_2251 method_9626(class_2498 sounds) {
            return this;
        }

        public class_2251 method_22488() {
            return this;
        }

        public class_2251 method_29292() {
            return this;
        }

        public class_2251 method_63500(class_5321<class_2248> key) {
            return this;
        }
    }

    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
            super(block, values);
        }

        public class_2248 method_26204() {
            return owner;
        }

        public boolean method_27852(class_2248 block) {
            return owner == block;
        }

        public boolean method_26164(class_6862<class_2248> tag) {
            return ((class_2370<class_2248>) class_7923.field_41175).isIn(tag, owner);
        }

        public class_2680 method_26186(class_2470 rotation) {
            return owner.method_9598((class_2680) this, rotation);
        }
    }
}
