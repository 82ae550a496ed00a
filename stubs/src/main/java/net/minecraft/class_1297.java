// Stand-in for Entity (Minecraft): a plain stand-in, not the real code.
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

/**
 * In this stub, method_7325 always returns false and method_5477 gives the simple class name. In
 * Minecraft, spectator players return true, and the name comes from a custom name or the entity
 * type.
 */
public abstract class class_1297 implements class_1275, class_5568 {
    class_1937 world;
    UUID uuid = UUID.randomUUID();
    double x;
    double y;
    double z;
    boolean sneaking;

    protected class_1297(class_1937 world) {
        this.world = world;
    }

    @Override
    public UUID method_5667() {
        return uuid;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(getClass().getSimpleName());
    }

    @Override
    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public double method_5707(class_243 v) {
        double dx = x - v.field_1352, dy = y - v.field_1351, dz = z - v.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean method_5715() {
        return sneaking;
    }

    public boolean method_7325() {
        return false;
    }

    public class_1937 method_37908() {
        return world;
    }

    @Nullable
    public MinecraftServer method_5682() {
        return world instanceof class_3218 serverWorld ? serverWorld.method_8503() : null;
    }
}
