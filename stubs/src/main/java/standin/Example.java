// The example for the stand-in host: a world with a player beside a speaker; each typed line is that player's chat.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class Example {
    private static int shown;

    private Example() {
    }

    public static void main(String[] args) throws Exception {
        String language = args.length > 0 ? args[0] : "en_us";
        Language.set(language);
        System.out.println("entrypoints: " + Loader.runMain() + " " + Loader.runClient());
        MinecraftServer server = new MinecraftServer();
        server.registries().addJukeboxSong("minecraft:cat", "C418 - cat", 185);
        server.registries().addJukeboxSong("minecraft:blocks", "C418 - blocks", 345);
        server.registries().addJukeboxSong("minecraft:pigstep", "Lena Raine - Pigstep", 149);
        class_3218 world = server.createWorld();
        class_3222 player = new class_3222(world, "Steve");
        player.setLanguage(language);
        player.setPos(0.5, 0, 2.5);
        class_2338 speaker = new class_2338(0, 0, 0);
        class_2338 lamp = new class_2338(3, 0, 0);
        world.method_8652(speaker.method_10074(), class_2246.STONE.method_9564(), 3);
        world.method_8652(lamp, class_2246.REDSTONE_LAMP.method_9564(), 3);
        use(player, "smart_speaker", speaker.method_10074());
        use(player, "smart_relay", lamp);
        use(player, "remote", lamp);
        use(player, "remote", speaker);
        print(player);
        System.out.println("Steve stands beside a speaker; a lamp with a relay is linked to it. Type chat lines, e.g. \"red, lights\", \"red, play cat\" (ru_ru: \"ред, свет\").");
        String speakerState = world.method_8320(speaker).toString();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            player.chat(line);
            print(player);
            for (int i = 0; i < 30; i++) {
                world.tick();
                if (world.neighborUpdates().remove(lamp)) {
                    System.out.println("  [relay at the lamp switched; the lamp was notified]");
                }
            }
            world.neighborUpdates().clear();
            print(player);
            if (!world.method_8320(speaker).toString().equals(speakerState)) {
                speakerState = world.method_8320(speaker).toString();
                System.out.println("  [speaker now " + speakerState + "]");
            }
        }
    }

    private static void use(class_3222 player, String item, class_2338 pos) {
        class_1792 held = class_7923.field_41178.get(class_2960.method_60655("red_station", item));
        if (player.method_6047().getItem() != held) {
            player.setMainHandStack(new class_1799(held));
        }
        player.useItemOnBlock(pos, class_2350.field_11036);
    }

    private static void print(class_3222 player) {
        while (shown < player.messages().size()) {
            System.out.println(player.messages().get(shown++).getString());
        }
    }
}
