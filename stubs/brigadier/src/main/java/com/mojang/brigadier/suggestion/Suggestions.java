/*
 * Stand-in for Brigadier's Suggestions; not the real thing.
 */
package com.mojang.brigadier.suggestion;

import java.util.List;

/**
 * The words offered to complete what has been typed.
 */
public final class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = List.copyOf(list);
    }

    public List<String> getList() {
        return list;
    }
}
