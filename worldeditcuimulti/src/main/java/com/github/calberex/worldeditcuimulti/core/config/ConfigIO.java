package com.github.calberex.worldeditcuimulti.core.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Reads and writes the {@link CuiConfig} as JSON. */
public final class ConfigIO {

    private static final Logger LOGGER = LoggerFactory.getLogger("worldeditcuimulti");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ConfigIO() {
    }

    /**
     * The config in {@code path}. A missing file gets the defaults written to it; a file that cannot
     * be read gives the defaults and is left as it is. A setting missing from the file keeps its
     * default.
     */
    public static CuiConfig load(Path path) {
        if (!Files.exists(path)) {
            CuiConfig defaults = CuiConfig.defaults();
            try {
                save(path, defaults);
            } catch (IOException e) {
                LOGGER.warn("Could not write default config {}: {}", path, e.getMessage());
            }
            return defaults;
        }
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            CuiConfig config = GSON.fromJson(reader, CuiConfig.class);
            // An empty file reads as null.
            return config != null ? config : CuiConfig.defaults();
        } catch (IOException | JsonParseException e) {
            LOGGER.warn("Could not read config {}, using defaults: {}", path, e.getMessage());
            return CuiConfig.defaults();
        }
    }

    /** Writes {@code config} to {@code path}, creating its folder. */
    public static void save(Path path, CuiConfig config) throws IOException {
        Path parent = path.toAbsolutePath().getParent();
        if (parent != null) {
            Files.createDirectories(parent);
        }
        Files.writeString(path, GSON.toJson(config), StandardCharsets.UTF_8);
    }
}
