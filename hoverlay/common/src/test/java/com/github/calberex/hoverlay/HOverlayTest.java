/*
 * Tests the static scene registry and the DebugFlags presets. Both are global state, so every test
 * leaves them at no scenes and "full" mode.
 */
package com.github.calberex.hoverlay;

import com.github.calberex.hoverlay.HOverlay.DebugFlags;
import com.github.calberex.hoverlay.core.scene.Scene;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import static org.junit.jupiter.api.Assertions.*;

class HOverlayTest {

    @AfterEach
    void reset() {
        // Scenes registered here would otherwise leak into later tests through the static
        // registry.
        HOverlay.clearScenes();
        DebugFlags.setMode("full");
    }

    @Test
    void sceneRegistryCreatesOnceAndForgetsOnRemoval() {
        // Clears first so the registry is empty whatever ran before this test.
        HOverlay.clearScenes();
        Scene a = HOverlay.scene("a");
        assertSame(a, HOverlay.scene("a"));
        Scene b = HOverlay.scene("b");
        // allScenes lists scenes in the order they were created.
        assertEquals(List.of(a, b), List.copyOf(HOverlay.allScenes()));

        assertTrue(HOverlay.removeScene("a"));
        // A second removal finds nothing and returns false.
        assertFalse(HOverlay.removeScene("a"));
        assertEquals(List.of(b), List.copyOf(HOverlay.allScenes()));
        // After removal, asking for the same name creates a new scene.
        assertNotSame(a, HOverlay.scene("a"));

        HOverlay.clearScenes();
        assertTrue(HOverlay.allScenes().isEmpty());
    }

    /** Each preset writes all three flags, whatever they were before. */
    @ParameterizedTest
    @CsvSource({
            "off, false, false, false",
            "lines, true, false, false",
            "fill, true, true, false",
            "seethrough, true, false, true",
            "see, true, false, true",
            "full, true, true, true",
            "all, true, true, true",
            "LiNeS, true, false, false",
    })
    void setModeAppliesEachPresetAndAlias(String mode, boolean lines, boolean fill, boolean seeThrough) {
        // Each flag starts as the opposite of its expected value, so a preset that skipped one
        // would fail.
        DebugFlags.lines = !lines;
        DebugFlags.fill = !fill;
        DebugFlags.seeThrough = !seeThrough;

        // The rows show that names match regardless of case, and that "see" and "all" are aliases
        // of "seethrough" and "full".
        String reply = DebugFlags.setMode(mode);

        assertEquals(List.of(lines, fill, seeThrough), List.of(DebugFlags.lines, DebugFlags.fill, DebugFlags.seeThrough));
        assertEquals("debug lines=" + lines + " fill=" + fill + " seeThrough=" + seeThrough, reply);
        // isAnyEnabled is true exactly when at least one of the three flags is on.
        assertEquals(lines || fill || seeThrough, DebugFlags.isAnyEnabled());
    }

    @Test
    void unknownModeKeepsFlagsAndListsModes() {
        // Leaves lines and fill on and seeThrough off, so any change made by the unknown mode
        // would show.
        DebugFlags.setMode("fill");
        String reply = DebugFlags.setMode("wireframe");
        // An unknown mode gets a reply that lists the modes and ends with the unchanged flag
        // state.
        assertTrue(reply.startsWith("Modes: off | lines | fill | seethrough | full"), reply);
        assertTrue(reply.endsWith("debug lines=true fill=true seeThrough=false"), reply);
        assertEquals(List.of(true, true, false), List.of(DebugFlags.lines, DebugFlags.fill, DebugFlags.seeThrough));
    }
}
