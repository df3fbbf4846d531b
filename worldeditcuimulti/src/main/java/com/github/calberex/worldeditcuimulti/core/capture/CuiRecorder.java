package com.github.calberex.worldeditcuimulti.core.capture;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Records the raw CUI messages as they arrive, malformed ones included; its {@link #lines()} are a
 * capture file's lines, one message each, for {@link CuiReplay}.
 */
public final class CuiRecorder {

    private static final Logger LOGGER = LoggerFactory.getLogger("worldeditcuimulti");

    private final List<String> lines = new ArrayList<>();
    private boolean recording;

    /** Starts a new capture, dropping the lines of the previous one; {@code description} only goes to the log. */
    public void start(String description) {
        lines.clear();
        recording = true;
        LOGGER.info("CUI capture started: {}", description);
    }

    /** Adds {@code raw} to the capture while recording. */
    public void record(String raw) {
        if (recording) {
            lines.add(raw);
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
