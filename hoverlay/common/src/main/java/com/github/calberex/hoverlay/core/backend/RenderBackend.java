package com.github.calberex.hoverlay.core.backend;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.style.ShapeStyle;

/**
 * What a {@link com.github.calberex.hoverlay.core.scene.Scene} draws into: one line and one quad sink
 * per style, the camera position, and the frustum to cull against ({@code null} for none).
 */
public interface RenderBackend {
    LineSink lineSink(ShapeStyle style);

    QuadSink quadSink(ShapeStyle style);

    Vec3d cameraPos();

    Frustum frustum();
}
