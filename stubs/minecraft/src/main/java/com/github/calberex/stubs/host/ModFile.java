// Part of the host runs, not of Minecraft: how a loader finds mods on the classpath.
package com.github.calberex.stubs.host;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.stream.Stream;

/**
 * A mod file found on the classpath by its TOML descriptor: the folder or jar that holds the
 * descriptor, the descriptor's tables and the file's classes.
 *
 * <p>The descriptor is read in the plain TOML that the mods' descriptors use: {@code [[array]]}
 * and {@code [table]} headers, {@code key = value} lines with quoted strings, numbers or booleans,
 * and {@code #} comment lines.
 */
public final class ModFile {
    private final Path root;
    private final List<Map.Entry<String, Map<String, String>>> tables = new ArrayList<>();

    private ModFile(Path descriptor) throws IOException {
        this.root = descriptor.getParent().getParent();
        Map<String, String> table = addTable("");
        for (String raw : Files.readAllLines(descriptor)) {
            String line = raw.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[")) {
                table = addTable(line.replaceAll("^\\[+|]+$", "").strip());
            } else {
                int eq = line.indexOf('=');
                if (eq < 0) throw new IOException(descriptor + ": not a key = value line: " + line);
                table.put(line.substring(0, eq).strip(), unquote(line.substring(eq + 1).strip()));
            }
        }
    }

    /** Every mod file whose descriptor is at {@code descriptor} (e.g. {@code META-INF/mods.toml}). */
    public static List<ModFile> find(String descriptor) throws IOException {
        List<ModFile> files = new ArrayList<>();
        for (URL url : Collections.list(ModFile.class.getClassLoader().getResources(descriptor))) {
            files.add(new ModFile(pathOf(url)));
        }
        return files;
    }

    /** The tables named {@code name} ({@code ""} for the top-level keys), in file order. */
    public List<Map<String, String>> tables(String name) {
        return tables.stream().filter(t -> t.getKey().equals(name)).map(Map.Entry::getValue).toList();
    }

    /** A file of this mod, by its path inside the mod file. */
    public Path resolve(String path) {
        return root.resolve(path);
    }

    /** The main attributes of this mod file's {@code META-INF/MANIFEST.MF}; none where it has no manifest. */
    public Attributes manifest() throws IOException {
        Path path = root.resolve("META-INF/MANIFEST.MF");
        if (!Files.exists(path)) return new Attributes();
        try (InputStream in = Files.newInputStream(path)) {
            return new Manifest(in).getMainAttributes();
        }
    }

    /** The classes of this mod file that carry {@code annotation}. */
    public List<Class<?>> classesAnnotated(Class<? extends Annotation> annotation) throws IOException {
        try (Stream<Path> paths = Files.walk(root)) {
            List<Class<?>> found = new ArrayList<>();
            for (Path path : paths.filter(p -> p.toString().endsWith(".class")).toList()) {
                String name = root.relativize(path).toString().replace(path.getFileSystem().getSeparator(), ".");
                Class<?> type = load(name.substring(0, name.length() - ".class".length()));
                if (type != null && type.isAnnotationPresent(annotation)) found.add(type);
            }
            return found;
        }
    }

    private Map<String, String> addTable(String name) {
        Map<String, String> table = new LinkedHashMap<>();
        tables.add(Map.entry(name, table));
        return table;
    }

    private static String unquote(String value) {
        boolean quoted = value.length() >= 2 && (value.startsWith("\"") || value.startsWith("'"))
                && value.endsWith(value.substring(0, 1));
        return quoted ? value.substring(1, value.length() - 1) : value;
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, ModFile.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            // A class that needs what this run lacks is no entry point of it.
            return null;
        }
    }

    private static Path pathOf(URL url) throws IOException {
        try {
            URI uri = url.toURI();
            if (!"jar".equals(uri.getScheme())) return Path.of(uri);
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                // Opened for an earlier descriptor of the same jar.
            }
            return Path.of(uri);
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }
}
