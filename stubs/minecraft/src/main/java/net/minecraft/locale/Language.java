// Stand-in for Minecraft's Language (the translated strings of the game and its mods); not the real class.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The English strings, read from each loaded namespace's {@code lang/en_us.json}. */
public class Language {

    private static final Language INSTANCE = new Language();

    private final Map<String, String> strings = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /** Reads {@code assets/<namespace>/lang/en_us.json} from the class path, if there is one. */
    public static void load(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return;
            Map<String, String> read = new Gson().fromJson(
                    new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
            INSTANCE.strings.putAll(read);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The string for {@code key}, or the key itself when there is none. */
    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }
}
