/*
 * Stand-in for Minecraft's language (Fabric's class_2477); not the real thing: English only.
 */
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * The English strings of every {@code assets/<namespace>/lang/en_us.json} on the classpath, read
 * once, as the game reads its own and the mods' language files.
 */
public final class class_2477 {
    private static final Pattern FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static Map<String, String> strings;

    private class_2477() {
    }

    /** The string of {@code key}, or the key itself when no file has it. */
    public static synchronized String translate(String key) {
        // The files are read on the first lookup and kept from then on, so language files added to
        // the classpath later are never seen, whereas the game reloads its strings whenever it
        // reloads its resources.
        if (strings == null) {
            strings = load();
        }
        return strings.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Map<String, String> out = new HashMap<>();
        try {
            Enumeration<URL> roots = class_2477.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.openConnection() instanceof JarURLConnection jar) {
                    JarFile file = jar.getJarFile();
                    for (JarEntry entry : file.stream().filter(e -> FILE.matcher(e.getName()).matches()).toList()) {
                        read(file.getInputStream(entry), out);
                    }
                } else {
                    try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                        for (Path lang : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                            read(Files.newInputStream(lang), out);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static void read(InputStream in, Map<String, String> out) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                    .forEach(e -> out.put(e.getKey(), e.getValue().getAsString()));
        }
    }
}
