package com.github.calberex.hlocator.core.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Reads and writes a {@link LocatorConfig} as a JSON file. */
public final class LocatorConfigIO {

    private static final Logger LOGGER = LoggerFactory.getLogger("hlocator");

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private LocatorConfigIO() {}

    /**
     * The config in {@code path}; when the file is missing or cannot be read as a config, the
     * master switch on and {@code defaults}.
     *
     * @param path the JSON file
     * @param defaults the targets used when the file gives none
     */
    public static LocatorConfig load(Path path, Map<String, LocatorConfig.Target> defaults) {
        if (Files.exists(path)) {
            try (Reader in = Files.newBufferedReader(path)) {
                LocatorConfig read = GSON.fromJson(in, LocatorConfig.class);
                // An empty file reads as null, and a file without "targets" has no target map.
                if (read != null && read.targets() != null) return read;
                LOGGER.warn("{} holds no targets; using the defaults", path.toAbsolutePath());
            } catch (IOException | RuntimeException e) {
                LOGGER.warn("Could not read {} ({}); using the defaults", path.toAbsolutePath(), e.toString());
            }
        }
        return new LocatorConfig(true, defaults);
    }

    /**
     * Writes {@code config} to {@code path}, creating its folder. The text is written beside the
     * file and then moved over it, so a save that fails leaves the file as it was.
     */
    public static void save(Path path, LocatorConfig config) throws IOException {
        Path file = path.toAbsolutePath();
        Files.createDirectories(file.getParent());
        Path written = Files.writeString(file.resolveSibling(file.getFileName() + ".tmp"), GSON.toJson(config));
        Files.move(written, file, StandardCopyOption.REPLACE_EXISTING);
    }
}
