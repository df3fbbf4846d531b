package com.github.calberex.hupdater.internal;

/** Receives the messages of the {@link UpdateChecker}. */
public interface UpdateListener {

    void info(String message);

    void warn(String message);
}
