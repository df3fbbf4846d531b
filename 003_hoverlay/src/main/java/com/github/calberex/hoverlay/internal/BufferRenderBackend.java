/*
 * Collects one frame of overlay geometry and draws it with Blaze3D. Scenes ask for a LineSink or
 * QuadSink per ShapeStyle, and each sink turns world coordinates into camera-relative ones. It
 * appends the vertices to one of four builders, chosen by mesh type and by whether the style is
 * see-through and see-through rendering is on. renderAll then flushes the builders in a fixed
 * order: each mesh is copied into a lazily created ring buffer held in static fields and drawn
 * into the main render target. releaseBuffers frees those ring buffers.
 */
package com.github.calberex.hoverlay.internal;

import com.github.calberex.hoverlay.HOverlay;
import com.github.calberex.hoverlay.core.backend.Frustum;
import com.github.calberex.hoverlay.core.backend.LineSink;
import com.github.calberex.hoverlay.core.backend.QuadSink;
import com.github.calberex.hoverlay.core.backend.RenderBackend;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.commands.RenderPass;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MappableRingBuffer;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.lwjgl.system.MemoryUtil;

/**
 * Buffer backend that batches every line and filled quad of the frame into one shared builder per
 * mesh type and see-through mode. Vertices are emitted relative to the camera and uploaded + drawn
 * once in {@link #renderAll()}, so the number of render passes is constant regardless of how many
 * scenes or faces exist.
 *
 * <p>Each line segment is emitted as two vertices carrying position, color, normal (the segment
 * direction) and line width.
 */
public final class BufferRenderBackend implements RenderBackend
{
  // One backing buffer per mesh type and see-through mode.
  private static final int SHARED_BUFFER_SIZE = 768 * 1024;
  /**
   * Byte storage is static and shared by every instance, so a backend has to be flushed by
   * renderAll before another starts writing into it; OverlayRenderer.render creates, fills and
   * flushes one backend per call in that order.
   */
  private static final ByteBufferBuilder lineBufferSolid       = new ByteBufferBuilder(SHARED_BUFFER_SIZE);
  private static final ByteBufferBuilder lineBufferSeeThrough  = new ByteBufferBuilder(SHARED_BUFFER_SIZE);
  private static final ByteBufferBuilder quadBufferSolid       = new ByteBufferBuilder(SHARED_BUFFER_SIZE);
  private static final ByteBufferBuilder quadBufferSeeThrough  = new ByteBufferBuilder(SHARED_BUFFER_SIZE);

  // Shared arguments for `writeTransform`, reused on every flush.
  private static final Vector4f WHITE_COLOR = new Vector4f(1f, 1f, 1f, 1f);
  /**
   * Allocated once and passed to writeTransform on every flush, so no new objects are created per
   * draw.
   */
  private static final Vector3f ZERO_OFFSET = new Vector3f();
  private static final Matrix4f IDENTITY_MATRIX = new Matrix4f();

  /**
   * Null until the first flush of that mesh type and mode, replaced when a mesh outgrows the
   * buffer, and set back to null by releaseBuffers.
   */
  private static MappableRingBuffer lineRingBuffer;
  private static MappableRingBuffer seeThroughLineRingBuffer;
  private static MappableRingBuffer quadRingBuffer;
  private static MappableRingBuffer seeThroughQuadRingBuffer;

  private final PoseStack           poseStack;
  private final BufferBuilder       solidLineBuilder;
  private final BufferBuilder       seeThroughLineBuilder;
  private final BufferBuilder       solidQuadBuilder;
  private final BufferBuilder       seeThroughQuadBuilder;
  private final Vec3d               cameraPos;
  private final Frustum             frustum;
  private final RenderMode          mode;



  /**
   * The frustum is built once here from the render state current at construction, so a backend
   * belongs to the frame it was created in.
   */
  public BufferRenderBackend(PoseStack poseStack, Vec3d cameraPos)
  {
    this.poseStack = poseStack;
    this.cameraPos = cameraPos;
    this.mode = RenderMode.ALL;
    this.frustum = FrustumFactory.frustumFor(cameraPos);

    // Only the topology and vertex format of these pipelines are used here; renderAll selects the
    // same pipelines again for drawing, which keeps the builder layout and the draw pipeline in
    // step.
    RenderPipeline solidLinesPipeline = LinePipelines.select(false);
    RenderPipeline seeThroughLinesPipeline = LinePipelines.select(true);
    RenderPipeline solidQuadsPipeline = QuadPipelines.select(false);
    RenderPipeline seeThroughQuadsPipeline = QuadPipelines.select(true);

    this.solidLineBuilder = new BufferBuilder(
        lineBufferSolid,
        solidLinesPipeline.getPrimitiveTopology(),
        solidLinesPipeline.getVertexFormatBinding(0));
    this.seeThroughLineBuilder = new BufferBuilder(
        lineBufferSeeThrough,
        seeThroughLinesPipeline.getPrimitiveTopology(),
        seeThroughLinesPipeline.getVertexFormatBinding(0));
    this.solidQuadBuilder = new BufferBuilder(
        quadBufferSolid,
        solidQuadsPipeline.getPrimitiveTopology(),
        solidQuadsPipeline.getVertexFormatBinding(0));
    this.seeThroughQuadBuilder = new BufferBuilder(
        quadBufferSeeThrough,
        seeThroughQuadsPipeline.getPrimitiveTopology(),
        seeThroughQuadsPipeline.getVertexFormatBinding(0));
  }

  /**
   * With ALL every style passes, SEE_THROUGH keeps only see-through styles and SOLID keeps only
   * the others.
   */
  private boolean passesMode(ShapeStyle style) {
    return switch (mode) {
      case ALL -> true;
      case SEE_THROUGH -> style.seeThrough();
      case SOLID -> !style.seeThrough();
    };
  }

  @Override public LineSink lineSink(ShapeStyle style) {
    // A no-op sink is returned when lines are disabled or the style is filtered out, so callers
    // can emit segments without checking.
    if (!HOverlay.settings.linesEnabled || !passesMode(style)) return (a, b) -> {};
    // A see-through style goes to the solid builder when see-through rendering is off in settings,
    // so it is still drawn, through the regular line pipeline.
    BufferBuilder target = style.seeThrough() && HOverlay.settings.seeThroughEnabled ? seeThroughLineBuilder : solidLineBuilder;
    // The pose, style values and camera position are captured once per sink, so the returned
    // lambda does no lookups per segment.
    PoseStack.Pose last = poseStack.last();
    int r = style.r();
    int g = style.g();
    int b = style.b();
    int a = style.a();
    double cx = cameraPos.x;
    double cy = cameraPos.y;
    double cz = cameraPos.z;
    float width = style.lineWidth();
    return (start, end) -> {
      // The camera is subtracted in double precision before the float cast, which keeps small
      // offsets exact far from the origin: x = 30000000.25 with camera x = 30000000.0 gives 0.25,
      // while casting 30000000.25 to float first would round it to 30000000.0.
      float x0 = (float) (start.x - cx);
      float y0 = (float) (start.y - cy);
      float z0 = (float) (start.z - cz);
      float x1 = (float) (end.x   - cx);
      float y1 = (float) (end.y   - cy);
      float z1 = (float) (end.z   - cz);
      // Normalized segment direction, used as the vertex normal; degenerate segments fall back to +Y.
      float dx = x1 - x0;
      float dy = y1 - y0;
      float dz = z1 - z0;
      float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
      float nx, ny, nz;
      // Example: with the camera at (10, 64, 10), a segment from (10, 64, 10) to (10, 66, 10)
      // gives delta (0, 2, 0), len 2 and normal (0, 1, 0). A zero-length segment would divide by
      // zero, which is why the threshold check comes first.
      if (len > 1e-6f) {
        nx = dx / len;
        ny = dy / len;
        nz = dz / len;
      } else {
        nx = 0f;
        ny = 1f;
        nz = 0f;
      }
      // Both endpoints get the same color, normal and width, so each call appends exactly one
      // segment of two vertices.
      target.addVertex(last, x0, y0, z0)
            .setColor(r, g, b, a)
            .setNormal(last, nx, ny, nz)
            .setLineWidth(width);
      target.addVertex(last, x1, y1, z1)
            .setColor(r, g, b, a)
            .setNormal(last, nx, ny, nz)
            .setLineWidth(width);
    };
  }

  @Override public QuadSink quadSink(ShapeStyle style) {
    // A no-op sink is also returned when the style has no fill, so outline-only styles add no quad
    // vertices.
    if (!HOverlay.settings.fillsEnabled || !passesMode(style) || !style.hasFill()) return (a, b, c, d) -> {};
    BufferBuilder target = style.seeThrough() && HOverlay.settings.seeThroughEnabled ? seeThroughQuadBuilder : solidQuadBuilder;
    PoseStack.Pose last = poseStack.last();
    int r = style.fillR();
    int g = style.fillG();
    int b = style.fillB();
    int a = style.fillA();
    double cx = cameraPos.x;
    double cy = cameraPos.y;
    double cz = cameraPos.z;
    // Corners are appended in the order given, four vertices per call; each vertex carries only a
    // position and the fill color, with no normal.
    return (p0, p1, p2, p3) -> {
      addQuadVertex(target, last, p0, cx, cy, cz, r, g, b, a);
      addQuadVertex(target, last, p1, cx, cy, cz, r, g, b, a);
      addQuadVertex(target, last, p2, cx, cy, cz, r, g, b, a);
      addQuadVertex(target, last, p3, cx, cy, cz, r, g, b, a);
    };
  }

  /**
   * Uses the same double-precision camera subtraction as the line sink before the float cast, then
   * sets the fill color.
   */
  private static void addQuadVertex(
      VertexConsumer target,
      PoseStack.Pose last,
      Vec3d point,
      double cx,
      double cy,
      double cz,
      int r,
      int g,
      int b,
      int a) {
    target.addVertex(last, (float) (point.x - cx), (float) (point.y - cy), (float) (point.z - cz))
          .setColor(r, g, b, a);
  }

  /**
   * Builds each non-empty builder into a {@link com.mojang.blaze3d.vertex.MeshData}, uploads its
   * bytes into a persistent ring buffer (one per (mode, mesh-type) combination, allocated lazily on
   * the first flush), then issues a single indexed draw from that ring slice. A ring buffer is
   * reallocated when a mesh no longer fits; smaller meshes reuse it.
   */
  public void renderAll() {
    // Flush order is solid quads, see-through quads, solid lines, then see-through lines, so every
    // fill of the frame is drawn before any line.
    flushBuffer(solidQuadBuilder, QuadPipelines.select(false), false, true);
    flushBuffer(seeThroughQuadBuilder, QuadPipelines.select(true), true, true);
    flushBuffer(solidLineBuilder, LinePipelines.select(false), false, false);
    flushBuffer(seeThroughLineBuilder, LinePipelines.select(true), true, false);
  }

  /**
   * build() finishes the builder, so the backend takes no more vertices after renderAll.
   */
  private static void flushBuffer(
      BufferBuilder builder,
      RenderPipeline pipeline,
      boolean seeThrough,
      boolean quadMesh) {
    MeshData meshData = builder.build();
    // build() yields null when nothing was added, so an empty builder causes no upload and no
    // render pass.
    if (meshData == null) return;

    MeshData.DrawState drawState = meshData.drawState();
    // The mesh's byte size decides whether the ring buffer must grow; for example, 200 vertices of
    // a 16-byte format need 3200 bytes.
    int vertexBytes = drawState.vertexCount() * drawState.format().getVertexSize();
    MappableRingBuffer ringBuffer = bufferFor(seeThrough, quadMesh);
    String bufferName = (quadMesh ? "hoverlay quads" : "hoverlay lines") +
                        (seeThrough ? " see-through" : "");

    // The buffer only grows: a 3200-byte mesh replaces a 2000-byte ring buffer with one of exactly
    // 3200 bytes, and a later 1000-byte mesh reuses it. The old buffer is closed before its field
    // is overwritten.
    if (ringBuffer == null || ringBuffer.size() < vertexBytes) {
      if (ringBuffer != null) ringBuffer.close();
      ringBuffer =
          new MappableRingBuffer(
              () -> bufferName, 34, vertexBytes);
      setBuffer(seeThrough, quadMesh, ringBuffer);
    }

    // Maps only the bytes the mesh holds, for writing without reading, and copies them in;
    // try-with-resources unmaps the view before the draw uses the buffer.
    try (GpuBufferSlice.MappedView mappedView =
             ringBuffer.currentBuffer().slice(0, meshData.vertexBuffer().remaining()).map(false, true)) {
      MemoryUtil.memCopy(meshData.vertexBuffer(), mappedView.data());
    }

    // Indices come from the shared sequential index buffer for this topology, sized to indexCount,
    // so no index data is uploaded here.
    RenderSystem.AutoStorageIndexBuffer sequentialIndices =
        RenderSystem.getSequentialBuffer(pipeline.getPrimitiveTopology());
    GpuBuffer indexBuffer = sequentialIndices.getBuffer(drawState.indexCount());
    // A copy of the current model-view matrix is written together with a white color, a zero
    // offset and an identity matrix. Colors and positions therefore reach the shader unchanged,
    // apart from the model-view transform.
    GpuBufferSlice dynamicTransforms =
        RenderSystem.getDynamicUniforms()
            .writeTransform(
                new Matrix4f(RenderSystem.getModelViewStack()),
                WHITE_COLOR,
                ZERO_OFFSET,
                IDENTITY_MATRIX);

    RenderTarget mainRenderTarget = Minecraft.getInstance().gameRenderer.mainRenderTarget();

    // Draws into the main color and depth targets; the empty optionals mean neither target is
    // cleared, so the overlay is drawn over the world already rendered.
    try (RenderPass renderPass =
             RenderSystem.getDevice()
                         .createCommandEncoder()
                         .createRenderPass(
                             () -> bufferName,
                             mainRenderTarget.getColorTextureView(),
                             Optional.empty(),
                             mainRenderTarget.getDepthTextureView(),
                             OptionalDouble.empty())) {
      renderPass.setPipeline(RenderSystem.getCompiledPipeline(pipeline));
      RenderSystem.bindDefaultUniforms(renderPass);
      renderPass.setUniform("DynamicTransforms", dynamicTransforms);
      // Binds only the first vertexBytes bytes, which matches what was written even when the ring
      // buffer is larger.
      renderPass.setVertexBuffer(0, ringBuffer.currentBuffer().slice(0, vertexBytes));
      renderPass.setIndexBuffer(indexBuffer, sequentialIndices.type());
      renderPass.drawIndexed(drawState.indexCount(), 1, 0, 0, 0);
    }
    // Mesh data is closed only after the draw; rotate then moves the ring on, so the next flush of
    // this kind writes into its next buffer.
    meshData.close();
    ringBuffer.rotate();
  }

  /**
   * Maps the two flags to one of the four static ring-buffer fields; setBuffer uses the same
   * mapping for writes.
   */
  private static MappableRingBuffer bufferFor(boolean seeThrough, boolean quadMesh) {
    if (quadMesh) return seeThrough ? seeThroughQuadRingBuffer : quadRingBuffer;
    return seeThrough ? seeThroughLineRingBuffer : lineRingBuffer;
  }

  private static void setBuffer(
      boolean seeThrough, boolean quadMesh, MappableRingBuffer ringBuffer) {
    if (quadMesh) {
      if (seeThrough) seeThroughQuadRingBuffer = ringBuffer;
      else quadRingBuffer = ringBuffer;
      return;
    }
    if (seeThrough) seeThroughLineRingBuffer = ringBuffer;
    else lineRingBuffer = ringBuffer;
  }

  /** Releases the persistent ring buffers. */
  public static void releaseBuffers() {
    closeBuffer(lineRingBuffer);
    closeBuffer(seeThroughLineRingBuffer);
    closeBuffer(quadRingBuffer);
    closeBuffer(seeThroughQuadRingBuffer);
    // The fields are nulled so the next flush allocates new buffers rather than reaching closed
    // ones.
    lineRingBuffer = null;
    seeThroughLineRingBuffer = null;
    quadRingBuffer = null;
    seeThroughQuadRingBuffer = null;
  }

  private static void closeBuffer(MappableRingBuffer buffer) {
    if (buffer != null) buffer.close();
  }

  @Override public Vec3d cameraPos() {
    return cameraPos;
  }

  @Override public Frustum frustum() {
    return frustum;
  }
}
