package com.github.calberex.hoverlay.core.scene;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Maps a mod id to its {@link Scene}, created lazily on first access.
 *
 * <p>There is no authorization step here. Any caller of {@link #scene(String)}
 * gets (or creates) the scene it names.
 *
 * <p>Not thread-safe.
 */
public final class SceneRegistry {

    /**
     * Registration order is kept for all().
     */
    private final Map<String, Scene> scenes = new LinkedHashMap<>();

    public SceneRegistry() {
    }

    /**
     * Get or create the {@link Scene} owned by {@code modId}.
     */
    public Scene scene(String modId) {
        Objects.requireNonNull(modId, "modId");
        // The Scene is created only on the first request for an id. Later calls return that same
        // instance.
        return scenes.computeIfAbsent(modId, k -> new Scene());
    }

    /**
     * Remove the {@link Scene} for {@code modId}.
     *
     * @return {@code true} if a scene was removed
     */
    public boolean remove(String modId) {
        Objects.requireNonNull(modId, "modId");
        // Because the map never holds null values, a non-null return means a scene was present.
        return scenes.remove(modId) != null;
    }

    /**
     * Remove all scenes.
     */
    public void clear() {
        scenes.clear();
    }

    /**
     * Unmodifiable view of every scene, in registration order.
     */
    public Collection<Scene> all() {
        // This is a read-only view, not a copy. Scenes registered or removed later show up in it.
        return Collections.unmodifiableCollection(scenes.values());
    }

    /**
     * Number of mods that currently have a scene.
     */
    public int size() {
        return scenes.size();
    }

    /**
     * Whether {@code modId} already has a scene.
     */
    public boolean contains(String modId) {
        Objects.requireNonNull(modId, "modId");
        return scenes.containsKey(modId);
    }
}
