/*
 * Turns scene primitives into Minecraft vertex data. Each call to lineSink or quadSink picks a
 * render type once from the style and the current debug toggles, then returns a lambda that shifts
 * world coordinates by the camera position and writes coloured vertices into that buffer. The
 * frustum is built from the live render-system matrices inside the constructor, so an instance is
 * only valid for the frame in which it was created.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.HOverlay;
import com.github.calberex.hoverlay.core.backend.Frustum;
import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.backend.RenderBackend;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;

/**
 * {@link RenderBackend} implementation that emits every primitive as a
 * camera-relative line mesh or filled quad mesh into Minecraft's
 * {@link MultiBufferSource}. Styles not matched by the {@link ShapeFilter}, or
 * whose layer is disabled in {@link HOverlay.DebugModes}, get a no-op
 * {@link QuadSink}/{@link LineSink}.
 */
public final class WorldRenderBackend implements RenderBackend {

    private final PoseStack poseStack;
    private final MultiBufferSource bufferSource;
    private final Vec3d camera;
    private final Frustum frustum;
    private final ShapeFilter filter;

    public WorldRenderBackend(PoseStack poseStack, MultiBufferSource bufferSource, Vec3d camera, ShapeFilter filter) {
        this.poseStack = poseStack;
        this.bufferSource = bufferSource;
        this.camera = camera;
        this.filter = filter;
        // The frustum is captured once here, so it reflects the projection and modelview matrices
        // at construction time, not at the time sinks are later used.
        this.frustum = FrustumFactory.create(camera);
    }

    /** Whether {@code style} is visible under this backend's {@link ShapeFilter}. */
    private boolean matchesFilter(ShapeStyle style) {
        // The switch covers every filter case, so a style is only ever accepted or rejected, never
        // left undecided.
        return switch (filter) {
            case ALL -> true;
            case SEE_THROUGH -> style.seeThrough();
            case SOLID -> !style.seeThrough();
        };
    }

    @Override
    public LineSink lineSink(ShapeStyle style) {
        // A disabled layer or a filtered-out style gets a sink that drops every segment, so scene
        // code can draw without checking toggles itself.
        if (!HOverlay.DebugModes.lines || !matchesFilter(style)) return (from, to) -> {};

        // The see-through pipeline needs both the style flag and the global toggle; in mode fill a
        // see-through style is drawn with the depth-tested line type instead.
        boolean seeThrough = style.seeThrough() && HOverlay.DebugModes.seeThrough;
        // The buffer is looked up once per sink, and a line width of zero or below selects the
        // default-width type.
        VertexConsumer buf = bufferSource.getBuffer(LineRenderTypes.get(seeThrough, style.lineWidth()));
        PoseStack.Pose pose = poseStack.last();
        int r = style.r(), g = style.g(), b = style.b(), a = style.a();
        // The camera is subtracted in double before the float cast to keep precision: x
        // 30000000.25 minus camera 30000000.0 gives exactly 0.25, while casting first would lose
        // the fraction.
        double dx = camera.x, dy = camera.y, dz = camera.z;
        return (from, to) -> {
            float x0 = (float) (from.x - dx), y0 = (float) (from.y - dy), z0 = (float) (from.z - dz);
            float x1 = (float) (to.x - dx), y1 = (float) (to.y - dy), z1 = (float) (to.z - dz);

            // The line mode consumes vertices in pairs, so each segment adds exactly two vertices
            // with the same colour.
            buf.addVertex(pose, x0, y0, z0).setColor(r, g, b, a);
            buf.addVertex(pose, x1, y1, z1).setColor(r, g, b, a);
        };
    }

    @Override
    public QuadSink quadSink(ShapeStyle style) {
        // Fills also require the style to declare a fill, so outline-only styles cost no quad
        // buffer.
        if (!HOverlay.DebugModes.fill || !matchesFilter(style) || !style.hasFill()) return (c0, c1, c2, c3) -> {};

        boolean seeThrough = style.seeThrough() && HOverlay.DebugModes.seeThrough;
        VertexConsumer buf = bufferSource.getBuffer(QuadRenderTypes.get(seeThrough));
        PoseStack.Pose pose = poseStack.last();
        int r = style.fillR(), g = style.fillG(), b = style.fillB(), a = style.fillA();
        double dx = camera.x, dy = camera.y, dz = camera.z;
        // Quad mode groups every four vertices into one face, so the four corners are written in
        // the order the caller passes them.
        return (c0, c1, c2, c3) -> {
            addQuadVertex(buf, pose, c0, dx, dy, dz, r, g, b, a);
            addQuadVertex(buf, pose, c1, dx, dy, dz, r, g, b, a);
            addQuadVertex(buf, pose, c2, dx, dy, dz, r, g, b, a);
            addQuadVertex(buf, pose, c3, dx, dy, dz, r, g, b, a);
        };
    }

    private static void addQuadVertex(VertexConsumer buf, PoseStack.Pose pose, Vec3d corner,
                                      double camX, double camY, double camZ,
                                      int r, int g, int b, int a) {
        buf.addVertex(pose, (float) (corner.x - camX), (float) (corner.y - camY), (float) (corner.z - camZ))
                .setColor(r, g, b, a);
    }

    @Override
    public Vec3d cameraPos() {
        return camera;
    }

    @Override
    public Frustum frustum() {
        return frustum;
    }

}
