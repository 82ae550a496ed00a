// Stand-in for ExtendedScreenHandlerType (Fabric API): a plain stand-in, not the real code.
package net.fabricmc.fabric.api.screenhandler.v1;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_3917;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.jetbrains.annotations.Nullable;

/**
 * The packet codec passed to the constructor is ignored, and the base type gets null for both of
 * its arguments. Fabric API's type keeps the codec, which encodes the opening data sent to
 * clients.
 */
public class ExtendedScreenHandlerType<T extends class_1703, D> extends class_3917<T> {
    private final ExtendedFactory<T, D> factory;

    public ExtendedScreenHandlerType(ExtendedFactory<T, D> factory, class_9139<? super class_9129, D> packetCodec) {
        super(null, null);
        this.factory = factory;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T createClientHandler(int syncId, class_1661 inventory, @Nullable Object openingData) {
        return factory.create(syncId, inventory, (D) openingData);
    }

    @FunctionalInterface
    public interface ExtendedFactory<T extends class_1703, D> {
        T create(int syncId, class_1661 inventory, D data);
    }
}
