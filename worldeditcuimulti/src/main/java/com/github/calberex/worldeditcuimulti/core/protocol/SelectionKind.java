package com.github.calberex.worldeditcuimulti.core.protocol;

import java.util.Locale;

/** The selection kinds that an {@code s|<kind>} message can start; the wire name is the lowercase constant name. */
public enum SelectionKind {
    CUBOID,
    POLYGON2D,
    ELLIPSOID,
    CYLINDER,
    POLYHEDRON;

    /** The kind named {@code wire} (as in {@code s|cuboid}), or {@code null} for an unknown name. */
    static SelectionKind of(String wire) {
        for (SelectionKind kind : values()) {
            if (kind.name().toLowerCase(Locale.ROOT).equals(wire)) {
                return kind;
            }
        }
        return null;
    }
}
