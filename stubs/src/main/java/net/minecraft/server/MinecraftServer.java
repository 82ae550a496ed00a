// Stand-in for MinecraftServer (Minecraft): a plain stand-in, not the real code.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import standin.RegistryManager;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final RegistryManager registries = new RegistryManager();
    private final List<class_3218> worlds = new ArrayList<>();

    public class_3324 method_3760() {
        return playerManager;
    }

    public RegistryManager registries() {
        return registries;
    }

    public List<class_3218> worlds() {
        return worlds;
    }

    public class_3218 createWorld() {
        class_3218 world = new class_3218(this);
        worlds.add(world);
        return world;
    }
}
