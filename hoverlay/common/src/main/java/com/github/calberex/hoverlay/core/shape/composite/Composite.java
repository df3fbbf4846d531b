package com.github.calberex.hoverlay.core.shape.composite;

import com.github.calberex.hoverlay.core.shape.Shape;
import com.github.calberex.hoverlay.core.style.ShapeStyle;

import java.util.List;

/**
 * A group of styled shapes drawn as one unit; see
 * {@link com.github.calberex.hoverlay.core.scene.Scene#addComposite}.
 */
public interface Composite {

    /** One styled shape of a composite, under a key unique within it. */
    record Part(String key, Shape shape, ShapeStyle style) {
    }

    /** The parts, in draw order. */
    List<Part> parts();
}
