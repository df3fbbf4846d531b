package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.internal.OverlayRenderer;
import com.mojang.blaze3d.framegraph.FramePass;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelTargetBundle;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.FramePassManager;
import net.minecraftforge.client.event.AddFramePassEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge entrypoint.
 *
 * <p>Registers a logout hook and uses {@link AddFramePassEvent} to add the
 * overlay pass to the level render frame graph.
 */
@Mod("hoverlay")
public final class HOverlayForge
{
    public HOverlayForge()
    {
        HOverlay.init("forge");
        registerLifecycle();
        registerRenderHook();
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    private static void registerLifecycle()
    {
        ClientPlayerNetworkEvent.LoggingOut.BUS.addListener(e -> OverlayRenderer.init());
    }

    // ── Render hook ───────────────────────────────────────────────────────────

    private static void registerRenderHook()
    {
        // The pass is added under the fixed id hoverlay:overlay each time the event fires.
        AddFramePassEvent.BUS.addListener(e ->
                e.addPass(Identifier.fromNamespaceAndPath("hoverlay", "overlay"), new OverlayPass()));
    }

    /**
     * A {@link FramePassManager.PassDefinition} that reads and writes the main
     * render target and draws the overlay at the camera position taken from
     * {@link LevelRenderState}.
     */
    static final class OverlayPass implements FramePassManager.PassDefinition
    {
        @Override
        public void extracts(LevelTargetBundle targetBundle, FramePass framePass, DeltaTracker deltaTracker)
        {
            // The frame graph returns a new handle for a resource a pass writes. Storing it back
            // in main makes later passes that use main run after this one.
            targetBundle.main = framePass.readsAndWrites(targetBundle.main);
        }

        @Override
        public void executes(LevelRenderState levelRenderState)
        {
            render(levelRenderState.cameraRenderState.pos);
        }
    }

    /**
     * Draws the overlay for one frame relative to the given camera position.
     * Does nothing when the position is null.
     */
    public static void render(Vec3 pos)
    {
        // With no camera position, nothing is drawn for this frame.
        if (pos == null)
            return;
        // A fresh PoseStack starts at identity every frame, so transforms from other passes cannot
        // carry over. The camera position is copied into the core Vec3d type.
        OverlayRenderer.render(new PoseStack(), Minecraft.getInstance().renderBuffers().bufferSource(), new Vec3d(pos.x, pos.y, pos.z));
    }
}
