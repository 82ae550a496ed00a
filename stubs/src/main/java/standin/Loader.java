// Stand-in for Fabric Loader's entrypoint runner (Fabric Loader): a plain stand-in, not the real code.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class Loader {
    private static JsonObject metadata;
    private static boolean mainRan, clientRan;

    private Loader() {
    }

    public static synchronized JsonObject modMetadata() {
        if (metadata == null) {
            InputStream in = Loader.class.getClassLoader().getResourceAsStream("fabric.mod.json");
            if (in == null) {
                throw new IllegalStateException("fabric.mod.json is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                metadata = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return metadata;
    }

    public static synchronized List<String> runMain() {
        if (mainRan) {
            return List.of();
        }
        mainRan = true;
        return run("main", entrypoint -> ((ModInitializer) entrypoint).onInitialize());
    }

    public static synchronized List<String> runClient() {
        runMain();
        if (clientRan) {
            return List.of();
        }
        clientRan = true;
        return run("client", entrypoint -> ((ClientModInitializer) entrypoint).onInitializeClient());
    }

    private static List<String> run(String kind, Consumer<Object> start) {
        List<String> ran = new ArrayList<>();
        JsonObject entrypoints = modMetadata().getAsJsonObject("entrypoints");
        JsonArray list = entrypoints == null ? null : entrypoints.getAsJsonArray(kind);
        for (JsonElement entry : list == null ? new JsonArray() : list) {
            String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
            try {
                // Only a class name with a public no-argument constructor works here, and an
                // entry's adapter field is ignored; Fabric's default adapter also accepts
                // Class::field and Class::method references.
                start.accept(Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create the " + kind + " entrypoint " + name, e);
            }
            ran.add(name);
        }
        return ran;
    }
}
