// Stand-in for ItemStack (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

/**
 * Components start empty on every stack, so method_58694 gives null for any component the stack
 * was not handed. In Minecraft, a stack also reads its item's default components.
 */
@SuppressWarnings("unchecked")
public final class class_1799 implements class_9322 {
    public static final class_1799 field_8037 = new class_1799(null);
    @Nullable
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1935 item) {
        this.item = item == null ? null : item.method_8389();
        this.count = this.item == null ? 0 : 1;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        if (this != field_8037) {
            this.count = count;
        }
    }

    @Nullable
    public class_1792 getItem() {
        return method_7960() ? null : item;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public boolean method_31574(class_1792 item) {
        return !method_7960() && this.item == item;
    }

    @Override
    @Nullable
    public <T> T method_58694(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    @Nullable
    public <T> T method_57379(class_9331<? super T> type, @Nullable T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @Nullable
    public <T> T method_57381(class_9331<? extends T> type) {
        return (T) components.remove(type);
    }

    public void method_57008(int amount, @Nullable class_1309 entity) {
        if (entity == null || !entity.method_56992()) {
            setCount(count - amount);
        }
    }
}
