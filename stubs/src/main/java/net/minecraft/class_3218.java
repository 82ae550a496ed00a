// Stand-in for ServerWorld (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    final List<class_3222> players = new ArrayList<>();
    /**
     * Seeded with 0, so every run draws the same numbers, unlike the game's world random.
     */
    private final class_5819 random = new Random(0L)::nextInt;
    private class_26 persistentStates = new class_26();
    private final List<Tick> ticks = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();
    private final List<WorldEvent> worldEvents = new ArrayList<>();
    private final List<class_2338> neighborUpdates = new ArrayList<>();
    private final List<class_1297> spawnedEntities = new ArrayList<>();

    public record Sound(class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    public record Particle(class_2394 effect, double x, double y, double z, int count) {
    }

    public record WorldEvent(int id, class_2338 pos, int data) {
    }

    private record Tick(class_2338 pos, class_2248 block, long due) {
    }

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public class_26 method_17983() {
        return persistentStates;
    }

    @Override
    public List<class_3222> method_18456() {
        return players;
    }

    @Override
    public class_5455 method_30349() {
        return server.registries();
    }

    @Override
    public class_5819 method_8409() {
        return random;
    }

    @Override
    public void method_8396(@Nullable class_1297 source, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        // This only records the sound and drops the source, where the game sends the sound to
        // nearby players.
        sounds.add(new Sound(pos, sound, category, volume, pitch));
    }

    @Override
    public void method_8444(@Nullable class_1297 source, int eventId, class_2338 pos, int data) {
        worldEvents.add(new WorldEvent(eventId, pos, data));
    }

    public <T extends class_2394> int method_65096(T effect, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // This drops the offsets and speed, and returns the count of every player in the world
        // rather than only those the game would reach by distance.
        particles.add(new Particle(effect, x, y, z, count));
        return players.size();
    }

    /**
     * Does nothing here, whereas in the game this tells the chunk manager to send the changed
     * block to clients.
     */
    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }

    @Override
    public void method_8492(class_2338 pos, class_2248 sourceBlock, @Nullable class_9904 orientation) {
        // This only records the position, and no neighbouring block is told of the change as it
        // would be in the game.
        neighborUpdates.add(pos);
    }

    @Override
    public boolean method_8649(class_1297 entity) {
        return spawnedEntities.add(entity);
    }

    @Override
    public void method_64310(class_2338 pos, class_2248 block, int delay) {
        for (Tick tick : ticks) {
            if (tick.pos.equals(pos) && tick.block == block) {
                return;
            }
        }
        ticks.add(new Tick(pos.method_10062(), block, time + delay));
    }

    public void tick() {
        time++;
        timeOfDay++;
        List<Tick> due = ticks.stream().filter(t -> t.due <= time && method_22340(t.pos)).sorted(Comparator.comparingLong(Tick::due)).toList();
        ticks.removeAll(due);
        for (Tick tick : due) {
            class_2680 state = method_8320(tick.pos);
            if (state.method_27852(tick.block)) {
                tick.block.method_9588(state, this, tick.pos, random);
            }
        }
        for (class_2586 blockEntity : List.copyOf(blockEntities.values())) {
            if (blockEntities.get(blockEntity.field_11867) == blockEntity && method_22340(blockEntity.field_11867)) {
                tickBlockEntity(blockEntity.type, blockEntity);
            }
        }
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }

    @SuppressWarnings("unchecked")
    private <T extends class_2586> void tickBlockEntity(class_2591<T> type, class_2586 blockEntity) {
        class_2680 state = method_8320(blockEntity.field_11867);
        if (type.supports(state) && state.method_26204() instanceof class_2343 provider) {
            class_5558<T> ticker = provider.method_31645(this, state, type);
            if (ticker != null) {
                ticker.tick(this, blockEntity.field_11867, state, (T) blockEntity);
            }
        }
    }

    public void setTimeOfDay(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    public void markChunkUnloaded(class_2338 pos) {
        unloadedChunks.add(chunk(pos));
    }

    public List<Sound> sounds() {
        return sounds;
    }

    public List<Particle> particles() {
        return particles;
    }

    public List<WorldEvent> worldEvents() {
        return worldEvents;
    }

    public List<class_2338> neighborUpdates() {
        return neighborUpdates;
    }

    public List<class_1297> spawnedEntities() {
        return spawnedEntities;
    }

    public class_3218 saveAndLoad() {
        class_3218 loaded = new class_3218(server);
        int index = server.worlds().indexOf(this);
        if (index >= 0) {
            server.worlds().set(index, loaded);
        } else {
            server.worlds().add(loaded);
        }
        loaded.time = time;
        loaded.timeOfDay = timeOfDay;
        loaded.raining = raining;
        loaded.thundering = thundering;
        loaded.states.putAll(states);
        loaded.ticks.addAll(ticks);
        class_5455 registries = method_30349();
        blockEntities.forEach((pos, blockEntity) -> loaded.loadBlockEntity(pos, blockEntity.type, blockEntity.method_38244(registries)));
        loaded.persistentStates = persistentStates.save();
        for (class_3222 player : players) {
            player.world = loaded;
            loaded.players.add(player);
        }
        players.clear();
        return loaded;
    }

    /**
     * Host action: a block entity of the given type read from saved data into pos, as loading a chunk does.
     */
    public class_2586 loadBlockEntity(class_2338 pos, class_2591<?> type, class_2487 nbt) {
        class_2586 blockEntity = type.instantiate(pos.method_10062(), method_8320(pos));
        blockEntity.read(nbt, method_30349());
        blockEntity.field_11863 = this;
        blockEntities.put(pos.method_10062(), blockEntity);
        return blockEntity;
    }
}
