// Stand-in for Minecraft's Window, written for the host runs; not the real class.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.system.MemoryUtil;

/**
 * The game's window. The stand-in's is hidden: it is there for its OpenGL context, which it makes
 * current on the calling thread. It needs an X display (DISPLAY).
 */
public final class Window implements AutoCloseable {
    private final long handle;

    public Window(int width, int height) {
        // An X display (Xvfb on the build machines); GLFW would otherwise try Wayland first.
        GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_X11);
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start; is DISPLAY set?");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        handle = GLFW.glfwCreateWindow(width, height, "Minecraft", MemoryUtil.NULL, MemoryUtil.NULL);
        if (handle == MemoryUtil.NULL) throw new IllegalStateException("no OpenGL window could be made");
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();
    }

    @Override
    public void close() {
        GLFW.glfwDestroyWindow(handle);
    }
}
