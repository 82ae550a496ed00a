// Stand-in for ItemPlacementContext (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

public class class_1750 extends class_1838 {
    public class_1750(class_1838 context) {
        super(context.method_8045(), context.method_8036(), context.method_8037().offset(context.method_8038()), context.method_8038(), context.method_8041());
    }
}
