/*
 * Adds one custom frame-graph pass, named "hoverlay:overlay", that draws the overlay each frame
 * after the late debug pass is registered.
 */
package com.github.calberex.hoverlay.mixin;

import com.github.calberex.hoverlay.HOverlayForge;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.framegraph.FrameGraphBuilder;
import com.mojang.blaze3d.framegraph.FramePass;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LevelTargetBundle;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
abstract class LevelRendererMixin
{
    @Shadow @Final private LevelTargetBundle targets;

    @Inject(method = "addLateDebugPass", at = @At("TAIL"))
    private void hoverlay$addPass(FrameGraphBuilder frameGraphBuilder, Vec3 cameraPosition, GpuBufferSlice terrainFog, CallbackInfo ci)
    {
        FramePass pass = frameGraphBuilder.addPass("hoverlay:overlay");
        // readsAndWrites returns a new handle for the main target. Storing it back in targets.main
        // makes passes added later depend on this one, so they are ordered after the overlay
        // draws.
        targets.main = pass.readsAndWrites(targets.main);
        // The lambda runs when the frame graph executes, not here, using the captured camera
        // position.
        pass.executes(() -> HOverlayForge.render(cameraPosition));
    }
}
