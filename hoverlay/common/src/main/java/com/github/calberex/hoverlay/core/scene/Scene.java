package com.github.calberex.hoverlay.core.scene;

import com.github.calberex.hoverlay.core.backend.CameraView;
import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.LodSettings;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.backend.RenderBackend;
import com.github.calberex.hoverlay.core.math.Aabb;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.shape.BoxSet;
import com.github.calberex.hoverlay.core.shape.Circle;
import com.github.calberex.hoverlay.core.shape.Cuboid;
import com.github.calberex.hoverlay.core.shape.Cylinder;
import com.github.calberex.hoverlay.core.shape.Ellipsoid;
import com.github.calberex.hoverlay.core.shape.Grid;
import com.github.calberex.hoverlay.core.shape.Line;
import com.github.calberex.hoverlay.core.shape.Point;
import com.github.calberex.hoverlay.core.shape.Polygon2D;
import com.github.calberex.hoverlay.core.shape.Polyhedron;
import com.github.calberex.hoverlay.core.shape.Segments;
import com.github.calberex.hoverlay.core.shape.Shape;
import com.github.calberex.hoverlay.core.shape.composite.Composite;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.github.calberex.hoverlay.internal.BoxSetOutlines;
import com.github.calberex.hoverlay.internal.CircleRenderer;
import com.github.calberex.hoverlay.internal.CuboidRenderer;
import com.github.calberex.hoverlay.internal.CylinderRenderer;
import com.github.calberex.hoverlay.internal.EllipsoidRenderer;
import com.github.calberex.hoverlay.internal.GridRenderer;
import com.github.calberex.hoverlay.internal.LineRenderer;
import com.github.calberex.hoverlay.internal.PointRenderer;
import com.github.calberex.hoverlay.internal.PrismRenderer;
import com.github.calberex.hoverlay.internal.PolyhedronRenderer;
import com.github.calberex.hoverlay.internal.SegmentRenderer;
import com.github.calberex.hoverlay.internal.CameraLod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A retained scene: shapes added or removed individually. The scene is tolerant of drift - callers add
 * or remove as things change and it renders whatever it currently holds.
 *
 * <p>The {@link Aabb} bounds of every shape are computed once when it is added. Per frame, entries are
 * culled by a {@link CameraView} built from the {@link RenderBackend#cameraPos()}, the maximum render
 * distance and the backend's frustum.
 *
 * <p>Visibility, maximum render distance and LOD settings are all optional and have defaults; see
 * {@link #setVisible}, {@link #setMaxRenderDistance}, and {@link #setLodSettings}.
 *
 * <p>Shapes are tessellated into world-space line and quad lists inside {@link #render}, and the
 * results are cached per entry.
 *
 * <h2>Composite grouping</h2>
 * {@link #addComposite} and {@link #removeComposite} let callers manage a
 * {@link com.github.calberex.hoverlay.core.shape.composite.Composite} as a unit. All parts share the
 * same prefix, so removal is a prefix sweep.
 *
 * <p>{@code Scene} is not thread-safe.
 */
public final class Scene {

    /**
     * One retained drawable: a shape plus the style to draw it in. It is immutable; re-add it under the same id
     * to replace it.
     */
    public record Entry(Shape shape, ShapeStyle style) {
    }

    /**
     * Insertion order drives ids(), entries() and draw order. Re-putting an existing id keeps that
     * id's original position, because LinkedHashMap ordering ignores re-insertion.
     */
    private final Map<Object, CachedEntry> entries = new LinkedHashMap<>();

    private boolean visible = true;
    /**
     * Maximum render distance from the camera, or {@code null} for "no cap".
     */
    private Double maxRenderDistance = CameraView.DEFAULT_MAX_DISTANCE;
    private LodSettings lodSettings = LodSettings.DEFAULT;

    /**
     * Counts builds over the scene's whole life. clear() and cache invalidation never reset it, so
     * a rise after setLodSettings shows every visible entry rebuilding.
     */
    private int tessellationCount = 0;

    public Scene() {
    }

    /** Add (or replace) a shape under {@code id}. */
    public void add(Object id, Shape shape, ShapeStyle style) {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(shape, "shape");
        Objects.requireNonNull(style, "style");
        // A fresh CachedEntry is made on every add, even for a replaced id. Bounds are taken from
        // the new shape here, and the old tessellation is dropped. Bounds are never recomputed
        // after this point.
        entries.put(id, new CachedEntry(new Entry(shape, style)));
    }

    /** Remove the shape registered under {@code id} (no-op if absent). */
    public void remove(Object id) {
        entries.remove(id);
    }

    /**
     * Add every {@link com.github.calberex.hoverlay.core.shape.composite.Composite.Part} under
     * {@code prefix:partKey}, so {@link #removeComposite} can remove them by prefix.
     *
     * @return number of parts added
     */
    public int addComposite(Object prefix, Composite composite) {
        Objects.requireNonNull(prefix, "prefix");
        Objects.requireNonNull(composite, "composite");
        // Ids are built from the prefix's string form, e.g. prefix "door" and part key "frame"
        // give "door:frame". The ids are Strings, which is what removeComposite matches on.
        String prefixKey = prefix + ":";
        List<Composite.Part> parts = composite.parts();
        // Parts go through add, so a part key already present under this prefix replaces the
        // earlier entry in place.
        for (Composite.Part p : parts) add(prefixKey + p.key(), p.shape(), p.style());
        return parts.size();
    }

    /**
     * Remove every entry whose id is a string starting with {@code prefix:}, sparing anything else in the scene.
     *
     * @return number of entries removed
     */
    public int removeComposite(Object prefix) {
        Objects.requireNonNull(prefix, "prefix");
        // The trailing colon keeps prefix "a" from sweeping ids like "ab:x". Any String id
        // starting with "door:" is removed, whether or not addComposite added it.
        String prefixKey = prefix + ":";
        int before = entries.size();
        // Removing through the key-set view also drops the mapped CachedEntry. Ids that are not
        // Strings never match.
        entries.keySet().removeIf(k -> k instanceof String s && s.startsWith(prefixKey));
        // The number removed comes from the size difference. For example, 7 entries before and 4
        // after returns 3.
        return before - entries.size();
    }

    public void clear() {
        entries.clear();
    }

    public boolean isVisible() {
        return visible;
    }

    /** Toggle the whole scene on or off (does not discard anything; just skips it while rendering). */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void toggleVisible() {
        this.visible = !this.visible;
    }

    /**
     * The maximum render distance from the camera, in blocks. {@code null} means "no cap".
     */
    public Double maxRenderDistance() {
        return maxRenderDistance;
    }

    public boolean hasMaxRenderDistance() {
        return maxRenderDistance != null;
    }

    /**
     * Set the maximum render distance from the camera, in blocks. Negative values are clamped to
     * {@code 0}. To remove the cap entirely, call {@link #clearMaxRenderDistance}.
     */
    public void setMaxRenderDistance(double blocks) {
        // Negative input is stored as 0.0. To mean "no cap", use clearMaxRenderDistance.
        this.maxRenderDistance = Math.max(0.0, blocks);
    }

    /**
     * Remove the distance cap.
     */
    public void clearMaxRenderDistance() {
        this.maxRenderDistance = null;
    }

    public LodSettings lodSettings() {
        return lodSettings;
    }

    /**
     * Replace the scene's LOD settings. Pass {@link LodSettings#DEFAULT} to reset. Invalidates all cached
     * tessellation results.
     */
    public void setLodSettings(LodSettings lodSettings) {
        this.lodSettings = Objects.requireNonNull(lodSettings, "lodSettings");
        // Cached lines and quads depend on the LOD settings through CameraLod. Every entry must
        // therefore rebuild on its next visible frame.
        invalidateTessellationCache();
    }

    /**
     * Restore {@link LodSettings#DEFAULT} and invalidate the tessellation cache.
     */
    public void resetLodSettings() {
        setLodSettings(LodSettings.DEFAULT);
    }

    /**
     * Total number of tessellation builds since creation. Not reset by {@link #clear()}.
     * Use to observe cache behaviour.
     */
    public int tessellationCount() {
        return tessellationCount;
    }

    /**
     * True when nothing is currently retained.
     */
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    /**
     * Ids currently held, in insertion order.
     */
    public Collection<Object> ids() {
        // The keys are copied so that later add or remove calls do not change a collection already
        // handed out.
        return Collections.unmodifiableList(new ArrayList<>(entries.keySet()));
    }

    /**
     * The retained entry for {@code id}, or {@code null} if absent.
     */
    public Entry entry(Object id) {
        CachedEntry c = entries.get(id);
        return c == null ? null : c.entry;
    }

    /**
     * All retained entries (snapshot), in insertion order.
     */
    public Collection<Entry> entries() {
        List<Entry> out = new ArrayList<>(entries.size());
        for (CachedEntry c : entries.values()) out.add(c.entry);
        return Collections.unmodifiableList(out);
    }

    /**
     * Render every entry through {@code backend}, unless the scene is hidden or empty.
     *
     * <p>Each entry is culled by its bounds before any tessellation work is done. An entry is
     * re-tessellated when its cache is not ready or its LOD key has changed. Then its fill quads
     * are emitted (if the style has a fill), its lines in the hidden style (if the style has one),
     * and finally its lines in the style itself.
     */
    public void render(RenderBackend backend) {
        Objects.requireNonNull(backend, "backend");
        // A hidden or empty scene returns before the camera is queried, and before any
        // tessellation or counting happens.
        if (!visible || entries.isEmpty()) return;

        Vec3d cam = backend.cameraPos();
        CameraView view = new CameraView(cam, maxRenderDistance, backend.frustum());
        CameraLod ctx = new CameraLod(cam, lodSettings);

        for (CachedEntry c : entries.values()) {
            // Culling runs before the cache check. Off-screen entries keep their old tessellation
            // and do no build work until they come back into view.
            if (!view.isVisible(c.bounds)) continue;

            // The circle segment count chosen for this shape at the current camera is the cache
            // key. Moving the camera can change it and force a rebuild.
            int cacheKey = ctx.circleSegments(c.entry.shape());

            // A new or invalidated entry has ready false and a MIN_VALUE key, so it always builds
            // on first sight.
            if (!c.ready || c.lodKey != cacheKey) {
                c.build(ctx, cacheKey);
                tessellationCount++;
            }

            ShapeStyle style = c.entry.style();

            // Quads were only built if the style had a fill. The style is fixed in the Entry, so
            // this check agrees with the cached list.
            if (style.hasFill() && !c.quads.isEmpty()) {
                QuadSink qs = backend.quadSink(style);
                for (int i = 0; i < c.quads.size(); i++) {
                    Vec3d[] q = c.quads.get(i);
                    qs.quad(q[0], q[1], q[2], q[3]);
                }
            }

            // Hidden-line pass first, then the normal pass is drawn over it.
            if (style.hasHidden()) emitLines(backend.lineSink(style.hidden()), c.lines);

            emitLines(backend.lineSink(style), c.lines);
        }
    }

    /**
     * Each cached element holds exactly two endpoints, in the order the edge renderer gave them.
     */
    private static void emitLines(LineSink sink, List<Vec3d[]> lines) {
        for (int i = 0; i < lines.size(); i++) {
            Vec3d[] seg = lines.get(i);
            sink.line(seg[0], seg[1]);
        }
    }

    private void invalidateTessellationCache() {
        for (CachedEntry c : entries.values()) {
            c.ready = false;
            // MIN_VALUE acts as a "no key" sentinel that is kept alongside the ready flag.
            c.lodKey = Integer.MIN_VALUE;
        }
    }

    /**
     * An {@link Entry} with its precomputed {@link Aabb} bounds and its cached line and quad lists,
     * rebuilt when the cache is invalidated or the LOD key changes.
     */
    static final class CachedEntry {
        final Entry entry;
        final Aabb bounds;
        final List<Vec3d[]> lines = new ArrayList<>();
        final List<Vec3d[]> quads = new ArrayList<>();
        boolean ready;
        int lodKey;

        CachedEntry(Entry entry) {
            this.entry = entry;
            // Bounds are computed once per entry. They are what render() culls against every
            // frame.
            this.bounds = entry.shape().bounds();
            this.ready = false;
            this.lodKey = Integer.MIN_VALUE;
        }

        void build(CameraLod ctx, int lodKey) {
            // Both lists are cleared first, so a rebuild replaces the previous tessellation
            // instead of appending to it.
            lines.clear();
            quads.clear();
            Scene.dispatch(entry.shape(), (a, b) -> lines.add(new Vec3d[]{a, b}), ctx);
            // Entries without a fill never tessellate surfaces, so their quad list stays empty.
            if (entry.style().hasFill()) {
                Scene.dispatchFill(entry.shape(), (a, b, c, d) -> quads.add(new Vec3d[]{a, b, c, d}), ctx);
            }
            // The key and the ready flag are only stored after both lists are filled.
            this.lodKey = lodKey;
            this.ready = true;
        }
    }

    /**
     * Dispatch a shape through the matching edge renderer using
     * {@link CameraLod#defaults}.
     */
    public static void dispatch(Shape shape, LineSink sink) {
        dispatch(shape, sink, CameraLod.defaults);
    }

    /**
     * Dispatch a shape through the matching edge renderer with explicit tessellation
     * options.
     */
    public static void dispatch(Shape shape, LineSink sink, CameraLod ctx) {
        Objects.requireNonNull(shape, "shape");
        Objects.requireNonNull(sink, "sink");
        Objects.requireNonNull(ctx, "ctx");
        // This pattern switch has no default, so it must cover every Shape type. A new Shape type
        // will not compile until a case is added here and in dispatchFill. Shape is null-checked
        // above, so the switch never sees null.
        switch (shape) {
            case Cuboid c -> CuboidRenderer.drawCuboidEdges(c, sink);
            case Cylinder c -> CylinderRenderer.drawCylinderEdges(c, sink, ctx);
            case Ellipsoid e -> EllipsoidRenderer.drawEllipsoidEdges(e, sink, ctx);
            case Polygon2D p -> PrismRenderer.drawOutlineLines(p, sink);
            case Polyhedron p -> PolyhedronRenderer.drawEdges(p, sink);
            case Grid g -> GridRenderer.drawGridLines(g, sink);
            case Line l -> LineRenderer.drawSegment(l, sink);
            case Point p -> PointRenderer.drawPoint(p, sink);
            case Circle c -> CircleRenderer.drawCircle(c, sink, ctx);
            case BoxSet b -> BoxSetOutlines.outlineEdges(b, sink);
            case Segments s -> SegmentRenderer.drawSegments(s, sink);
        }
    }

    /**
     * Dispatch a shape through the filled-surface renderer using
     * {@link CameraLod#defaults}.
     */
    public static void dispatchFill(Shape shape, QuadSink sink) {
        dispatchFill(shape, sink, CameraLod.defaults);
    }

    /**
     * Dispatch a shape through the filled-surface renderer with explicit tessellation options.
     * Shapes that have no surface to fill (lines, points, circles, segments) emit nothing.
     */
    public static void dispatchFill(Shape shape, QuadSink sink, CameraLod ctx) {
        Objects.requireNonNull(shape, "shape");
        Objects.requireNonNull(sink, "sink");
        Objects.requireNonNull(ctx, "ctx");
        switch (shape) {
            case Cuboid c -> CuboidRenderer.drawCuboidFaces(c, sink);
            case Cylinder c -> CylinderRenderer.drawCylinderFaces(c, sink, ctx);
            case Ellipsoid e -> EllipsoidRenderer.drawEllipsoidFaces(e, sink, ctx);
            case Polygon2D p -> PrismRenderer.fillQuads(p, sink);
            case Polyhedron p -> PolyhedronRenderer.fillFaces(p, sink);
            case Grid g -> GridRenderer.drawGridFaces(g, sink);
            case BoxSet b -> BoxSetOutlines.emitExposedFaces(b, sink);
            // These empty cases are required for exhaustiveness. These shapes have no surface, so
            // they emit no quads.
            case Line l -> {
            }
            case Point p -> {
            }
            case Circle c -> {
            }
            case Segments s -> {
            }
        }
    }
}
