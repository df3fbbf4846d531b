package com.github.calberex.hlocator.scan;

import com.github.calberex.hlocator.core.scan.DetectedTarget;

/**
 * Tells which target a scanned block entity or entity is.
 *
 * @param <T> what is scanned
 */
@FunctionalInterface
public interface TargetClassifier<T> {

    /** The target {@code value} is, with its box; {@code null} when it is none. */
    DetectedTarget classify(T value);
}
