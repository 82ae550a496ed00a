package ru.fenmelio;

import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;
import standin.Loader;

/**
 * Shared test fixture: a fresh stand-in world after the mod's own start, players, and placement as a
 * player does it.
 */
final class TestWorld {
    private TestWorld() {
    }

    static class_3218 create() {
        Loader.runMain();
        return new MinecraftServer().createWorld();
    }

    static class_3222 player(class_3218 world, String name, class_2338 at) {
        class_3222 player = new class_3222(world, name);
        player.setPos(at.method_10263() + 0.5D, at.method_10264(), at.method_10260() + 0.5D);
        return player;
    }

    /**
     * The player places a speaker at pos (on stone below it) with a block item from the main hand.
     */
    static SmartSpeakerBlockEntity placeSpeaker(class_3218 world, class_3222 player, class_2338 pos) {
        place(world, player, pos, new class_1799(ModBlocks.SMART_SPEAKER));
        return (SmartSpeakerBlockEntity) world.method_8321(pos);
    }

    static void place(class_3218 world, class_3222 player, class_2338 pos, class_1799 stack) {
        world.method_8652(pos.method_10074(), class_2246.STONE.method_9564(), 3);
        player.setMainHandStack(stack);
        player.useItemOnBlock(pos.method_10074(), class_2350.field_11036);
    }

    /**
     * The translation key of the player's last message, or its text when it is a literal.
     */
    static String lastMessage(class_3222 player) {
        class_2561 last = player.messages().get(player.messages().size() - 1);
        return last instanceof class_5250 text && text.key() != null ? text.key() : last.getString();
    }

    static void tick(class_3218 world, int ticks) {
        for (int i = 0; i < ticks; i++) {
            world.tick();
        }
    }
}
