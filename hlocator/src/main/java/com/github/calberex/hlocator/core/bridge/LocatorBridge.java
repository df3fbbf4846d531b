package com.github.calberex.hlocator.core.bridge;

import com.github.calberex.hlocator.core.config.LocatorConfig;
import com.github.calberex.hlocator.core.scan.DetectedTarget;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hoverlay.core.shape.composite.Composite;
import com.github.calberex.hoverlay.core.shape.composite.MarkerBox;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Turns what a scan found into the styled marker entries of an overlay scene. */
public final class LocatorBridge {

    private LocatorBridge() {}

    /**
     * A marker for each of {@code targets} whose target is enabled in {@code config} and that lies
     * within that target's radius of {@code camera}, in the order of {@code targets}.
     *
     * @return the scene entries by id; the i-th target's marker is {@code "<target>#<i>"}, its
     *     outer frame, when the style has one, {@code "<target>#<i>:outer"}
     */
    public static Map<String, Scene.Entry> build(List<DetectedTarget> targets, LocatorConfig config, Vec3d camera) {
        List<Composite.Part> parts = new ArrayList<>();
        for (int i = 0; i < targets.size(); i++) {
            DetectedTarget t = targets.get(i);
            LocatorConfig.Target settings = config.targets().get(t.target());
            if (settings == null || !settings.enabled() || !t.within(camera, settings.radius())) continue;
            new MarkerBox(t.box(), settings.style()).addTo(parts, t.target() + "#" + i);
        }
        Map<String, Scene.Entry> entries = new LinkedHashMap<>();
        for (Composite.Part p : parts) entries.put(p.key(), new Scene.Entry(p.shape(), p.style()));
        return entries;
    }
}
