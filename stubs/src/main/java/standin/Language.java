// Stand-in for the game's language manager: a plain stand-in, not the real code; reads assets/<namespace>/lang/<code>.json.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, Map<String, String>> LOADED = new HashMap<>();
    private static String current = "en_us";

    private Language() {
    }

    public static void set(String code) {
        current = code;
    }

    public static String translate(String key) {
        int dot = key.indexOf('.');
        int secondDot = key.indexOf('.', dot + 1);
        String namespace = dot < 0 ? "minecraft" : key.substring(dot + 1, secondDot < 0 ? key.length() : secondDot);
        String value = LOADED.computeIfAbsent(current + "/" + namespace, Language::load).get(key);
        // A key missing from the current language falls back to the key itself, whereas the game
        // loads en_us beneath the chosen language and would show the English text.
        return value != null ? value : LOADED.computeIfAbsent(current + "/minecraft", Language::load).getOrDefault(key, key);
    }

    private static Map<String, String> load(String codeAndNamespace) {
        String[] parts = codeAndNamespace.split("/");
        String path = "assets/" + parts[1] + "/lang/" + parts[0] + ".json";
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return Collections.emptyMap();
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, String> entries = new HashMap<>();
            json.entrySet().forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString()));
            return entries;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
