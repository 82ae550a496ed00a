// Stand-in for ServerPlayerEntity (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;

public class class_3222 extends class_1657 {
    private final String name;
    private final List<class_2561> messages = new ArrayList<>();
    private boolean spectator;
    private boolean creative;
    private int permissionLevel;
    private String language = "en_us";

    public class_3222(class_3218 world, String name) {
        super(world);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        world.players.add(this);
        world.method_8503().method_3760().players().add(this);
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    public class_8791 method_53823() {
        return new class_8791(language);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        // This keeps the message in a list and ignores the overlay flag, where the game sends the
        // message to the client.
        messages.add(message);
    }

    @Override
    public boolean method_64475(int level) {
        return permissionLevel >= level;
    }

    @Override
    public boolean method_7325() {
        return spectator;
    }

    @Override
    public boolean method_56992() {
        return creative;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public void setPermissionLevel(int level) {
        this.permissionLevel = level;
    }

    public void setLanguage(String code) {
        this.language = code;
    }

    public void setFacing(class_2350 facing) {
        this.facing = facing;
    }

    public void setMainHandStack(class_1799 stack) {
        this.mainHand = stack;
    }

    public List<class_2561> messages() {
        return messages;
    }

    public void closeHandledScreen() {
        field_7512 = field_7498;
    }

    public boolean chat(String text) {
        if (!ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker().allowChatMessage(new class_7471(text), this, new class_2556.class_7602(method_5477()))) {
            return false;
        }
        class_2561 line = class_2561.method_43470("<" + name + "> " + text);
        for (class_3222 player : method_5682().method_3760().players()) {
            player.method_7353(line, false);
        }
        return true;
    }

    public class_1269 useItemOnBlock(class_2338 pos, class_2350 side) {
        class_2680 state = world.method_8320(pos);
        // Unlike the game, no item-on-block hook of the block runs first, and spectators are not
        // handled apart.
        if (!(method_5715() && (!mainHand.method_7960() || !offHand.method_7960()))) {
            class_1269 result = state.method_26204().method_55766(state, world, pos, this, new class_3965(pos.method_46558(), side, pos, false));
            if (result instanceof class_1269.class_9860) {
                return result;
            }
        }
        return mainHand.method_7960() ? class_1269.field_5811 : mainHand.getItem().method_7884(new class_1838(world, this, pos, side, mainHand));
    }

    public boolean breakBlock(class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, this, pos, state, world.method_8321(pos))) {
            return false;
        }
        // This replaces the block with air and nothing more, while the game also runs the block's
        // break handling, its drops and the AFTER break event.
        return world.method_8652(pos, class_2246.AIR.method_9564(), 3);
    }
}
