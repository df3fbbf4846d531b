package com.github.calberex.worldeditcuimulti.core.config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * The config's styles under the names that {@code /wecuim color <target>} takes, e.g.
 * {@code cuboid.edges}.
 */
public final class StyleTargets {

    private static final Map<String, Function<CuiConfig, StyleConfig>> TARGETS = new LinkedHashMap<>();

    static {
        TARGETS.put("cuboid.point1", c -> c.cui.cuboid.point1);
        TARGETS.put("cuboid.point2", c -> c.cui.cuboid.point2);
        TARGETS.put("cuboid.edges", c -> c.cui.cuboid.edges);
        TARGETS.put("cuboid.grid", c -> c.cui.cuboid.grid);
        TARGETS.put("cylinder.center", c -> c.cui.cylinder.center);
        TARGETS.put("cylinder.top", c -> c.cui.cylinder.top);
        TARGETS.put("cylinder.body", c -> c.cui.cylinder.body);
        TARGETS.put("cylinder.bottom", c -> c.cui.cylinder.bottom);
        TARGETS.put("cylinder.bounds", c -> c.cui.cylinder.bounds);
        TARGETS.put("cylinder.radius", c -> c.cui.cylinder.radius);
        TARGETS.put("ellipsoid.body", c -> c.cui.ellipsoid.body);
        TARGETS.put("ellipsoid.center", c -> c.cui.ellipsoid.center);
        TARGETS.put("ellipsoid.radx", c -> c.cui.ellipsoid.radX);
        TARGETS.put("ellipsoid.rady", c -> c.cui.ellipsoid.radY);
        TARGETS.put("ellipsoid.radz", c -> c.cui.ellipsoid.radZ);
        TARGETS.put("polygon.outline", c -> c.cui.polygon.outline);
        TARGETS.put("polygon.grid", c -> c.cui.polygon.grid);
        TARGETS.put("convex.vertex0", c -> c.cui.convex.vertex0);
        TARGETS.put("convex.vertices", c -> c.cui.convex.vertices);
        TARGETS.put("convex.edges", c -> c.cui.convex.edges);
        TARGETS.put("gd.point1", c -> c.gd.point1);
        TARGETS.put("gd.point2", c -> c.gd.point2);
        TARGETS.put("gd.edges", c -> c.gd.edges);
        TARGETS.put("gd.grid", c -> c.gd.grid);
        TARGETS.put("chunk.chunk", c -> c.chunk.chunk);
        TARGETS.put("chunk.grid", c -> c.chunk.grid);
        TARGETS.put("chunk.height", c -> c.chunk.height);
    }

    private StyleTargets() {
    }

    /** Every target name, in the order of the options screen. */
    public static List<String> names() {
        return List.copyOf(TARGETS.keySet());
    }

    /** The style named {@code name} (any case) in {@code config}, or {@code null} for an unknown name. */
    public static StyleConfig get(CuiConfig config, String name) {
        Function<CuiConfig, StyleConfig> target = TARGETS.get(name.toLowerCase(Locale.ROOT));
        return target == null ? null : target.apply(config);
    }

    /** Puts every style of {@code config} back to its default, in place. */
    public static void resetAll(CuiConfig config) {
        CuiConfig defaults = CuiConfig.defaults();
        TARGETS.values().forEach(target -> target.apply(config).set(target.apply(defaults)));
    }
}
