/*
 * Turns the session's current selection into one hoverlay composite in the shared scene. Each
 * change reaches selectionChanged, which calls rebuild; rebuild empties the scene, checks the
 * config switches, and passes the selection to composite. composite picks a builder by the
 * selection's kind and styles every part from the matching config section, using the config's
 * see-through flag. It sets optional values such as grid spacing, radii and height bounds only
 * when the selection or session carries them.
 */
package com.github.calberex.worldeditcuimulti.core.bridge;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hoverlay.core.shape.composite.Composite;
import com.github.calberex.hoverlay.core.shape.composite.CurveMode;
import com.github.calberex.hoverlay.core.shape.composite.SelectionCuboid;
import com.github.calberex.hoverlay.core.shape.composite.SelectionCylinder;
import com.github.calberex.hoverlay.core.shape.composite.SelectionEllipsoid;
import com.github.calberex.hoverlay.core.shape.composite.SelectionPolygon;
import com.github.calberex.hoverlay.core.shape.composite.SelectionPolyhedron;
import com.github.calberex.worldeditcuimulti.core.config.CuiConfig;
import com.github.calberex.worldeditcuimulti.core.session.CuiSession;
import com.github.calberex.worldeditcuimulti.core.session.Selection;

import java.util.List;

/**
 * Puts the session's selection into the scene as hoverlay's selection composite, styled by the
 * config. As the session's listener it rebuilds on every change; after a config change the caller
 * calls {@link #rebuild(CuiSession)}.
 */
public final class SelectionBridge implements CuiSession.Listener {

    /** Prefix of the selection's part ids in the scene. */
    private static final String PREFIX = "selection";

    /**
     * Rebuild clears this whole scene, so anything else added to it is lost at the next change.
     */
    private final Scene scene;
    /**
     * Read afresh on each rebuild, so edits to it show only once rebuild runs again.
     */
    private final CuiConfig config;

    public SelectionBridge(Scene scene, CuiConfig config) {
        this.scene = scene;
        this.config = config;
    }

    @Override
    public void selectionChanged(CuiSession session) {
        rebuild(session);
    }

    /** Replaces the scene's content with the session's selection; empty when off or nothing is selected. */
    public void rebuild(CuiSession session) {
        // Clearing before the checks leaves the scene empty when the CUI is off or nothing is
        // selected, instead of keeping the old selection.
        scene.clear();
        Selection selection = session.selection();
        if (!config.enable || !config.cui.enable || selection == null) {
            return;
        }
        // Grid spacing comes from the session, not the selection, and is null until one was sent.
        scene.addComposite(PREFIX, composite(selection, session.gridSpacing()));
    }

    /**
     * The see-through flag, curve mode and radius are read once here and shared by the cases that
     * use them.
     */
    private Composite composite(Selection s, Double gridSpacing) {
        boolean st = config.seeThrough();
        CuiConfig.CuiSection cui = config.cui;
        CurveMode mode = config.curveMode();
        // Null when no radius was sent; the ellipsoid and cylinder cases check this before setting
        // radii.
        Vec3d r = s.radius();
        return switch (s.kind()) {
            case CUBOID -> {
                // Points that were not sent reach the builder as null, for example the second
                // corner when only the first exists.
                SelectionCuboid.Builder b = SelectionCuboid.builder()
                        .points(at(s.points(), 0), at(s.points(), 1))
                        .style(new SelectionCuboid.Style(cui.cuboid.point1.toMarkerStyle(st),
                                cui.cuboid.point2.toMarkerStyle(st), cui.cuboid.edges.toShapeStyle(st),
                                cui.cuboid.grid.toShapeStyle(st)));
                // Without a grid message the composite keeps its own spacing.
                if (gridSpacing != null) {
                    b.grid(gridSpacing);
                }
                yield b.build();
            }
            case POLYGON2D -> {
                SelectionPolygon.Builder b = SelectionPolygon.builder().vertices(s.polygon()).mode(mode)
                        .style(new SelectionPolygon.Style(cui.polygon.outline.toShapeStyle(st),
                                cui.polygon.grid.toShapeStyle(st)));
                // Bounds are set only when minY was sent; maxY is read together with it.
                if (s.minY() != null) {
                    b.bounds(s.minY(), s.maxY());
                }
                yield b.build();
            }
            case ELLIPSOID -> {
                SelectionEllipsoid.Builder b = SelectionEllipsoid.builder().center(s.center()).mode(mode)
                        .style(new SelectionEllipsoid.Style(cui.ellipsoid.body.toShapeStyle(st),
                                cui.ellipsoid.center.toMarkerStyle(st), cui.ellipsoid.radX.toMarkerStyle(st),
                                cui.ellipsoid.radY.toMarkerStyle(st), cui.ellipsoid.radZ.toMarkerStyle(st)));
                if (r != null) {
                    b.radii(r.x, r.y, r.z);
                }
                yield b.build();
            }
            case CYLINDER -> {
                SelectionCylinder.Builder b = SelectionCylinder.builder().center(s.center()).mode(mode)
                        .style(new SelectionCylinder.Style(cui.cylinder.center.toMarkerStyle(st),
                                cui.cylinder.bounds.toMarkerStyle(st), cui.cylinder.radius.toMarkerStyle(st),
                                cui.cylinder.top.toShapeStyle(st), cui.cylinder.body.toShapeStyle(st),
                                cui.cylinder.bottom.toShapeStyle(st)));
                if (r != null) {
                    // Only the radius's x and z go to the cylinder; its y is not used.
                    b.radius(r.x, r.z);
                }
                if (s.minY() != null) {
                    b.bounds(s.minY(), s.maxY());
                }
                yield b.build();
            }
            // Every sent point becomes a vertex, and this kind has no optional parts to set.
            case POLYHEDRON -> SelectionPolyhedron.builder().vertices(s.points())
                    .style(new SelectionPolyhedron.Style(cui.convex.vertex0.toMarkerStyle(st),
                            cui.convex.vertices.toMarkerStyle(st), cui.convex.edges.toShapeStyle(st)))
                    .build();
        };
    }

    /** The point at {@code index}, or {@code null} when it was not sent. */
    private static Vec3i at(List<Vec3i> points, int index) {
        // With one point sent, index 0 returns it and index 1 returns null, so no
        // IndexOutOfBoundsException is thrown.
        return index < points.size() ? points.get(index) : null;
    }
}
