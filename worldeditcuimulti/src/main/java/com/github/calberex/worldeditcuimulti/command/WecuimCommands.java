package com.github.calberex.worldeditcuimulti.command;

import com.github.calberex.worldeditcuimulti.WorldEditCuiMulti;
import com.github.calberex.worldeditcuimulti.core.bridge.CuiColors;
import com.github.calberex.worldeditcuimulti.core.capture.CuiRecorder;
import com.github.calberex.worldeditcuimulti.core.capture.CuiReplay;
import com.github.calberex.worldeditcuimulti.core.config.CuiConfig;
import com.github.calberex.worldeditcuimulti.core.config.StyleConfig;
import com.github.calberex.worldeditcuimulti.core.config.StyleTargets;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2561;

/**
 * Logic behind the {@code /wecuim} command tree.
 *
 * <p>Most methods return a translated text (a {@code "worldeditcuimulti.*"} translation key) for
 * in-game feedback; {@link #replay}, {@link #recordStart} and {@link #recordStop} return plain
 * strings.</p>
 */
public final class WecuimCommands {

    /** Valid arguments for {@code /wecuim chunk <mode>}. */
    public static final List<String> CHUNK_MODES = modeNames(CuiConfig.ChunkMode.values());
    /** Valid arguments for {@code /wecuim distance <mode>}. */
    public static final List<String> DISTANCE_MODES = modeNames(CuiConfig.DistanceMode.values());

    /** Directory holding captured sessions, relative to the working directory. */
    public static final Path CAPTURES_DIR = Path.of("wecuim-captures");

    private WecuimCommands() {
    }

    /** {@code /wecuim} — shows or hides the CUI. */
    public static class_2561 toggleCui() {
        CuiConfig config = WorldEditCuiMulti.config();
        config.cui.enable = !config.cui.enable;
        WorldEditCuiMulti.saveConfig();
        WorldEditCuiMulti.refreshScene();
        return class_2561.method_43471(config.cui.enable
                ? "worldeditcuimulti.cui.shown" : "worldeditcuimulti.cui.hidden");
    }

    /** {@code /wecuim clear} — drops the current selection. */
    public static class_2561 clearSelection() {
        WorldEditCuiMulti.session().clearSelection();
        return class_2561.method_43471("worldeditcuimulti.cui.cleared");
    }

    /** {@code /wecuim chunk} — cycles to the next chunk mode. */
    public static class_2561 cycleChunkMode() {
        return applyChunkMode(WorldEditCuiMulti.config().chunk.mode.next());
    }

    /** {@code /wecuim chunk <mode>} — sets an explicit chunk mode. */
    public static class_2561 chunkMode(String arg) {
        CuiConfig.ChunkMode mode = parseMode(CuiConfig.ChunkMode.values(), arg);
        return mode != null ? applyChunkMode(mode) : invalidMode(arg, CHUNK_MODES);
    }

    /** {@code /wecuim distance} — cycles to the next distance mode. */
    public static class_2561 cycleDistanceMode() {
        return applyDistanceMode(WorldEditCuiMulti.config().distance.mode.next());
    }

    /** {@code /wecuim distance <mode>} — sets an explicit distance mode. */
    public static class_2561 distanceMode(String arg) {
        CuiConfig.DistanceMode mode = parseMode(CuiConfig.DistanceMode.values(), arg);
        return mode != null ? applyDistanceMode(mode) : invalidMode(arg, DISTANCE_MODES);
    }

    /** {@code /wecuim color} — lists the style targets. */
    public static class_2561 colorList() {
        return class_2561.method_43469("worldeditcuimulti.command.color.list",
                new Object[]{String.join(", ", StyleTargets.names())});
    }

    /** Restores the built-in defaults for every style target. */
    public static class_2561 colorReset() {
        // Every target is reset first, then the config is saved once.
        StyleTargets.resetAll(WorldEditCuiMulti.config());
        WorldEditCuiMulti.saveConfig();
        WorldEditCuiMulti.refreshScene();
        return class_2561.method_43471("worldeditcuimulti.command.color.reset");
    }

    /**
     * {@code /wecuim color <target> <color> [fill]} — sets the line/fill colour of a style
     * target. {@code fill} accepts a colour or {@code none} to drop the facing fill; when
     * omitted the current fill is left untouched. The scene is refreshed right away.
     */
    public static class_2561 colorSet(String target, String line, String fill) {
        CuiConfig config = WorldEditCuiMulti.config();
        StyleConfig style = StyleTargets.get(config, target);
        if (style == null) {
            return class_2561.method_43469("worldeditcuimulti.command.color.unknown", new Object[]{target});
        }
        Integer lineArgb = CuiColors.parse(line);
        if (lineArgb == null) {
            return class_2561.method_43469("worldeditcuimulti.command.color.invalid", new Object[]{line});
        }

        // A null newFill means the fill argument was omitted and the current fill is kept. An
        // empty string is stored for "none" to drop the fill.
        String newFill = null;
        if (fill != null) {
            if (fill.equalsIgnoreCase("none")) {
                newFill = "";
            } else {
                Integer fillArgb = CuiColors.parse(fill);
                if (fillArgb == null) {
                    return class_2561.method_43469("worldeditcuimulti.command.color.invalid", new Object[]{fill});
                }
                newFill = CuiColors.format(fillArgb);
            }
        }

        // Nothing is written until the target, line and fill have all been validated, so a bad
        // fill also leaves the line colour unchanged. The parsed colour is stored in its formatted
        // form, and that form is echoed back.
        style.color = CuiColors.format(lineArgb);
        if (newFill != null) {
            style.fill = newFill;
        }
        WorldEditCuiMulti.saveConfig();
        WorldEditCuiMulti.refreshScene();
        return class_2561.method_43469("worldeditcuimulti.command.color.set", new Object[]{target, style.color});
    }

    /**
     * Suggests the values whose name starts with the text typed so far, case-insensitively.
     */
    public static CompletableFuture<Suggestions> suggest(Iterable<String> options, SuggestionsBuilder builder) {
        // Both sides are lowercased with the root locale, so matching does not change with the
        // default locale. An empty remainder matches every option, and suggestions keep the
        // option's own case.
        String remaining = builder.getRemaining().toLowerCase(java.util.Locale.ROOT);
        for (String option : options) {
            if (option.toLowerCase(java.util.Locale.ROOT).startsWith(remaining)) {
                builder.suggest(option);
            }
        }
        return builder.buildFuture();
    }

    private static class_2561 applyChunkMode(CuiConfig.ChunkMode mode) {
        CuiConfig config = WorldEditCuiMulti.config();
        config.chunk.mode = mode;
        WorldEditCuiMulti.saveConfig();
        WorldEditCuiMulti.refreshScene();
        return class_2561.method_43469("worldeditcuimulti.chunk.mode",
                new Object[]{class_2561.method_43471("worldeditcuimulti.chunk.mode." + mode.name().toLowerCase(java.util.Locale.ROOT))});
    }

    private static class_2561 applyDistanceMode(CuiConfig.DistanceMode mode) {
        CuiConfig config = WorldEditCuiMulti.config();
        config.distance.mode = mode;
        WorldEditCuiMulti.saveConfig();
        return class_2561.method_43469("worldeditcuimulti.distance.mode",
                new Object[]{class_2561.method_43471("worldeditcuimulti.distance.mode." + mode.name().toLowerCase(java.util.Locale.ROOT))});
    }

    /** Matches an enum constant case-insensitively, or {@code null} when no constant matches. */
    private static <E extends Enum<E>> E parseMode(E[] values, String arg) {
        // A null argument yields null, which callers report as an invalid mode.
        if (arg == null) {
            return null;
        }
        for (E value : values) {
            // The argument is stripped, so surrounding whitespace is ignored; an empty argument
            // matches no constant.
            if (value.name().equalsIgnoreCase(arg.strip())) {
                return value;
            }
        }
        return null;
    }

    private static class_2561 invalidMode(String arg, List<String> valid) {
        return class_2561.method_43469("worldeditcuimulti.command.mode.invalid",
                new Object[]{arg, String.join(", ", valid)});
    }

    /**
     * Lowercased names serve as suggestions and in the invalid-mode message. parseMode accepts any
     * case, so each listed name parses back to its constant.
     */
    private static List<String> modeNames(Enum<?>[] values) {
        return java.util.Arrays.stream(values).map(v -> v.name().toLowerCase(java.util.Locale.ROOT)).toList();
    }

    /**
     * Resets the session and replays a capture file into it. Returns a plain-text summary.
     */
    public static String replay(String fileArg) {
        Path path = resolve(fileArg);
        if (!Files.isRegularFile(path)) {
            return "Capture not found: " + path.toAbsolutePath();
        }
        try {
            // The whole file is read before the session is reset. An IOException, including
            // malformed UTF-8, therefore leaves the current session untouched.
            List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);
            WorldEditCuiMulti.session().reset();
            CuiReplay.Result result = CuiReplay.replay(lines, WorldEditCuiMulti.session());
            String message = "Replayed " + result.applied() + " message(s) from " + path.getFileName();
            // Invalid lines are skipped and counted rather than aborting the replay.
            if (!result.isClean()) {
                message += " (" + result.errors().size() + " invalid line(s) skipped)";
            }
            return message;
        } catch (IOException e) {
            return "Cannot read " + path + ": " + e.getMessage();
        }
    }

    /** Starts a capture with the given description. Returns plain-text feedback. */
    public static String recordStart(String description) {
        // A null description is passed on as an empty string.
        WorldEditCuiMulti.recorder().start(description == null ? "" : description);
        return "CUI capture recording started";
    }

    /**
     * Stops the running capture and saves it to {@link #CAPTURES_DIR}, named with the current
     * timestamp. Returns plain-text feedback.
     */
    public static String recordStop() {
        CuiRecorder recorder = WorldEditCuiMulti.recorder();
        if (!recorder.isRecording()) {
            return "No recording in progress";
        }
        // The recorder is stopped before any file work, so it stays stopped even if saving fails.
        recorder.stop();
        try {
            // This does nothing when the directory already exists.
            Files.createDirectories(CAPTURES_DIR);
            // The name has one-second resolution (yyyyMMdd-HHmmss plus .cui). A second stop within
            // the same second resolves to the same file, which Files.write with default options
            // truncates and overwrites.
            Path file = CAPTURES_DIR.resolve(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss")) + ".cui");
            Files.write(file, recorder.lines(), StandardCharsets.UTF_8);
            return "Capture saved: " + file;
        } catch (IOException e) {
            return "Cannot save capture: " + e.getMessage();
        }
    }

    /**
     * A bare filename is looked up in the captures directory (with {@code .cui} appended if
     * needed); any other path is used as given.
     */
    private static Path resolve(String fileArg) {
        Path given = Path.of(fileArg);
        // An absolute path, or any path with a forward or back slash, bypasses the captures
        // directory. A bare name such as "a" is tried as wecuim-captures/a, and then as
        // wecuim-captures/a.cui.
        if (given.isAbsolute() || fileArg.contains("/") || fileArg.contains("\\")) {
            return given;
        }
        Path path = CAPTURES_DIR.resolve(fileArg);
        // A name already ending in .cui never gets a second extension. When neither file exists,
        // the plain path is returned so the not-found message shows it.
        if (!Files.exists(path) && !fileArg.endsWith(".cui")) {
            Path withExtension = CAPTURES_DIR.resolve(fileArg + ".cui");
            if (Files.exists(withExtension)) {
                return withExtension;
            }
        }
        return path;
    }
}
