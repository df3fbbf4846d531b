package com.github.calberex.worldeditcuimulti.core.session;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.worldeditcuimulti.core.protocol.CuiMessage;
import com.github.calberex.worldeditcuimulti.core.protocol.CuiProtocolException;
import com.github.calberex.worldeditcuimulti.core.protocol.SelectionKind;

import java.util.Arrays;

/**
 * The CUI state of one connection: the current {@link Selection} and the grid spacing. Every change
 * is told to the {@link Listener}.
 */
public final class CuiSession {

    /** Told after each change of the session. */
    @FunctionalInterface
    public interface Listener {
        void selectionChanged(CuiSession session);
    }

    private Listener listener;
    private Selection selection;
    private Double gridSpacing;

    /** Sets the one listener, replacing any earlier one ({@code null} for none). */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The current selection, or {@code null} when nothing is selected. */
    public Selection selection() {
        return selection;
    }

    /** The spacing of the last {@code grid} message, or {@code null} when none came. */
    public Double gridSpacing() {
        return gridSpacing;
    }

    /**
     * Applies one message. A message that does not fit the current selection changes nothing.
     *
     * @throws CuiProtocolException when there is no selection of a kind the message applies to,
     *                              or its index is out of range
     */
    public void handle(CuiMessage message) throws CuiProtocolException {
        switch (message) {
            case CuiMessage.Shape m -> selection = new Selection(m.kind());
            case CuiMessage.Grid m -> gridSpacing = m.spacing();
            case CuiMessage.Point m -> {
                Selection s = expect(message, SelectionKind.CUBOID, SelectionKind.POLYHEDRON);
                // A cuboid has two corners, 0 and 1; a polyhedron any number of vertices.
                index(message, m.index(), s.kind() == SelectionKind.CUBOID ? 2 : Integer.MAX_VALUE);
                Selection.set(s.points, m.index(), m.pos());
            }
            case CuiMessage.Point2 m -> {
                Selection s = expect(message, SelectionKind.POLYGON2D);
                index(message, m.index(), Integer.MAX_VALUE);
                Selection.set(s.polygon, m.index(), m.pos());
            }
            case CuiMessage.MinMax m -> {
                Selection s = expect(message, SelectionKind.POLYGON2D, SelectionKind.CYLINDER);
                s.minY = m.minY();
                s.maxY = m.maxY();
            }
            case CuiMessage.EllipsoidCenter m -> expect(message, SelectionKind.ELLIPSOID).center = m.center();
            case CuiMessage.EllipsoidRadii m -> expect(message, SelectionKind.ELLIPSOID).radius = m.radii();
            case CuiMessage.Cylinder m -> {
                Selection s = expect(message, SelectionKind.CYLINDER);
                s.center = m.center();
                s.radius = new Vec3d(m.radX(), 0, m.radZ());
            }
            // WorldEdit's polyhedron is convex and hoverlay traces its hull from the vertices, so a
            // face adds nothing to keep.
            case CuiMessage.Face m -> expect(message, SelectionKind.POLYHEDRON);
        }
        changed();
    }

    /** Forgets everything: the selection and the grid spacing (on join and disconnect). */
    public void reset() {
        selection = null;
        gridSpacing = null;
        changed();
    }

    /** Drops the current selection only. */
    public void clearSelection() {
        selection = null;
        changed();
    }

    private Selection expect(CuiMessage message, SelectionKind... kinds) throws CuiProtocolException {
        if (selection == null || !Arrays.asList(kinds).contains(selection.kind())) {
            throw new CuiProtocolException(message + " does not apply to "
                    + (selection == null ? "no selection" : "a " + selection.kind() + " selection"));
        }
        return selection;
    }

    private static void index(CuiMessage message, int index, int count) throws CuiProtocolException {
        if (index < 0 || index >= count) {
            throw new CuiProtocolException("index out of range: " + message);
        }
    }

    private void changed() {
        if (listener != null) {
            listener.selectionChanged(this);
        }
    }
}
