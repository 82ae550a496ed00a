// Stand-in for the game's screen opening, server and client side (Minecraft): a plain stand-in, not the real code.
package standin;

import java.util.OptionalInt;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_3917;
import net.minecraft.class_3929;

import org.jetbrains.annotations.Nullable;

public final class Screens {
    private static int syncId;

    private Screens() {
    }

    public static OptionalInt open(class_3222 player, @Nullable class_3908 factory) {
        if (factory == null) {
            return OptionalInt.empty();
        }
        player.closeHandledScreen();
        syncId = syncId % 100 + 1;
        class_1661 inventory = player.method_31548();
        class_1703 handler = factory.createMenu(syncId, inventory, player);
        // A null handler only gives an empty result here; the game also tells a spectator that the
        // container cannot be opened.
        if (handler == null) {
            return OptionalInt.empty();
        }
        player.field_7512 = handler;
        class_310 client = class_310.getInstance();
        client.player = player;
        class_3917<?> type = handler.getType();
        class_3929.class_3930<class_1703, ?> provider = type == null ? null : class_3929.getProvider(type);
        if (provider != null) {
            Object data = factory instanceof ExtendedScreenHandlerFactory<?> extended ? extended.getScreenOpeningData(player) : null;
            client.setScreen(provider.create(type.createClientHandler(syncId, inventory, data), inventory, factory.method_5476()));
        }
        return OptionalInt.of(syncId);
    }
}
