/*
 * Checks that LocatorBridge.build marks only detected targets that have a config entry, are
 * enabled, and lie within that target's own radius of the given position. It also checks that
 * LocatorConfig.maxScanRadius takes the largest radius among enabled targets. Both tests share a
 * config helper in which only the "far" target can be switched off.
 */
package com.github.calberex.hlocator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.calberex.hlocator.core.bridge.LocatorBridge;
import com.github.calberex.hlocator.core.config.LocatorConfig;
import com.github.calberex.hlocator.core.scan.DetectedTarget;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.hoverlay.core.shape.composite.MarkerStyle;
import com.github.calberex.hoverlay.core.style.ShapeStyle;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Each target is marked within its own radius, and only while it is enabled. */
class LocatorBridgeTest {

    /**
     * Made from two colours, unlike the far style; the expected keys give each near marker an
     * extra ":outer" entry that far markers lack.
     */
    private static final MarkerStyle NEAR_STYLE = MarkerStyle.of(0xFF00FF00, 0xFF008000);

    private static LocatorConfig config(boolean farEnabled) {
        // A LinkedHashMap keeps "near" before "far", so the config's target order is fixed.
        Map<String, LocatorConfig.Target> targets = new LinkedHashMap<>();
        targets.put("near", new LocatorConfig.Target(true, 10, NEAR_STYLE));
        targets.put("far", new LocatorConfig.Target(farEnabled, 50, MarkerStyle.of(ShapeStyle.of(0xFFFF0000))));
        return new LocatorConfig(true, targets);
    }

    @Test
    void markersFollowEachTargetsRadiusAndSwitch() {
        // Traced from Vec3d.ZERO: near at x=5 is 5 away, within 10, and kept. Near at x=20 is 20
        // away, past 10, and dropped. Far at x=20 is within 50 and kept. "unknown" has no config
        // entry and is dropped.
        List<DetectedTarget> found = List.of(
                new DetectedTarget("near", new Vec3i(5, 0, 0).box()),
                new DetectedTarget("near", new Vec3i(20, 0, 0).box()),
                new DetectedTarget("far", new Vec3i(20, 0, 0).box()),
                new DetectedTarget("unknown", new Vec3i(1, 0, 0).box()));
        Map<String, ?> entries = LocatorBridge.build(found, config(true), Vec3d.ZERO);
        // Each key's number is the target's index in the found list, which is why far becomes
        // "far#2".
        assertEquals(List.of("near#0", "near#0:outer", "far#2"), List.copyOf(entries.keySet()));
        // Switching far off removes its marker and leaves the near entries unchanged.
        assertEquals(List.of("near#0", "near#0:outer"),
                List.copyOf(LocatorBridge.build(found, config(false), Vec3d.ZERO).keySet()));
    }

    @Test
    void scanRadiusIsTheLargestEnabledRadius() {
        assertEquals(50, config(true).maxScanRadius());
        assertEquals(10, config(false).maxScanRadius());
        // A disabled target's radius of 9 is ignored, so with nothing enabled the result is 0.
        assertEquals(0, new LocatorConfig(true, Map.of("off", new LocatorConfig.Target(false, 9, NEAR_STYLE))).maxScanRadius());
    }
}
