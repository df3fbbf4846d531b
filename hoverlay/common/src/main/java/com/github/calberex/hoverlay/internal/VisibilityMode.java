package com.github.calberex.hoverlay.internal;

/**
 * Which shapes a {@link SceneRenderBackend} accepts, by the see-through flag of their style.
 */
public enum VisibilityMode {
  /**
   * Only shapes whose style is see-through.
   */
  SEE_THROUGH,
  /**
   * Only shapes whose style is not see-through.
   */
  SOLID,
  /**
   * All shapes.
   */
  ALL
}
