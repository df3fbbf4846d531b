// Stand-in for Minecraft's RenderType, written for the host runs; not the real class.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named way of drawing a batch. Drawing counts the batch's vertices under the type's name, for
 * the host run's frame report.
 */
public final class RenderType {
    private static final Map<String, Integer> DRAWN = new LinkedHashMap<>();

    private final String name;
    private final RenderSetup setup;

    RenderType(String name, RenderSetup setup) {
        this.name = name;
        this.setup = setup;
    }

    private static RenderType create(String name, RenderSetup setup) {
        return new RenderType(name, setup);
    }

    /** Draws one ended batch. */
    public void draw(List<BufferBuilder.Vertex> vertices) {
        if (!vertices.isEmpty()) DRAWN.merge(name, vertices.size(), Integer::sum);
    }

    /** The vertices drawn since the last {@link #takeDrawn()}, over all render types. */
    public static int drawnVertices() {
        return DRAWN.values().stream().mapToInt(Integer::intValue).sum();
    }

    /** The vertices drawn per render type name since the last call, in the order first drawn. */
    public static Map<String, Integer> takeDrawn() {
        Map<String, Integer> drawn = new LinkedHashMap<>(DRAWN);
        DRAWN.clear();
        return drawn;
    }

    @Override
    public String toString() {
        return name;
    }
}
