package com.github.calberex.worldeditcuimulti.core.capture;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Records the raw CUI messages as they arrive, malformed ones included; its {@link #lines()} are a
 * capture file's lines, one message each, for {@link CuiReplay}. A capture started on a file also
 * goes to that file as each message arrives, so the file is complete whenever the game stops.
 */
public final class CuiRecorder {

    private static final Logger LOGGER = LoggerFactory.getLogger("worldeditcuimulti");

    private final List<String> lines = new ArrayList<>();
    private boolean recording;
    private Path file;

    /** Starts a new capture, dropping the lines of the previous one; {@code description} only goes to the log. */
    public void start(String description) {
        lines.clear();
        file = null;
        recording = true;
        LOGGER.info("CUI capture started: {}", description);
    }

    /** Starts a new capture that is also written to {@code file}, which it replaces. */
    public void start(Path file) {
        start(file.toString());
        this.file = file;
        write(List.of(), StandardOpenOption.TRUNCATE_EXISTING);
    }

    /** Adds {@code raw} to the capture while recording. */
    public void record(String raw) {
        if (recording) {
            lines.add(raw);
            if (file != null) {
                write(List.of(raw), StandardOpenOption.APPEND);
            }
        }
    }

    private void write(List<String> newLines, StandardOpenOption mode) {
        try {
            Files.write(file, newLines, StandardCharsets.UTF_8, StandardOpenOption.CREATE, mode);
        } catch (IOException e) {
            LOGGER.warn("Cannot write CUI capture {}: {}", file, e.getMessage());
        }
    }

    /** Stops recording; the lines stay until the next {@link #start}. */
    public void stop() {
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }

    /** The recorded messages, oldest first. */
    public List<String> lines() {
        return List.copyOf(lines);
    }
}
