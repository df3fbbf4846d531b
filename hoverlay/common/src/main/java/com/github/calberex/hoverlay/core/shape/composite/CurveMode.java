package com.github.calberex.hoverlay.core.shape.composite;

/**
 * How a composite draws its curved surfaces: {@link #DEFAULT} as the selected blocks,
 * {@link #SMOOTH} as smooth cylinder, ellipse and ellipsoid primitives.
 */
public enum CurveMode {
    DEFAULT,
    SMOOTH
}
