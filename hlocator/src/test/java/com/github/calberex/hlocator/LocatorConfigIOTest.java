/*
 * Checks that LocatorConfigIO.load falls back to the given defaults, enabled, whenever the file
 * cannot supply a config.
 */
package com.github.calberex.hlocator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.calberex.hlocator.core.config.LocatorConfig;
import com.github.calberex.hlocator.core.config.LocatorConfigIO;
import com.github.calberex.hoverlay.core.shape.composite.MarkerStyle;
import com.github.calberex.hoverlay.core.style.ShapeStyle;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LocatorConfigIOTest {

    @TempDir
    Path dir;

    @Test
    void missingOrBrokenFileLoadsTheDefaults() throws Exception {
        Map<String, LocatorConfig.Target> defaults =
                Map.of("chest", new LocatorConfig.Target(true, 32, MarkerStyle.of(ShapeStyle.of(0xFFFFFFFF))));
        LocatorConfig expected = new LocatorConfig(true, defaults);
        Path file = dir.resolve("locator.json");
        // The file has not been written yet, so this covers the missing-file case.
        assertEquals(expected, LocatorConfigIO.load(file, defaults));
        // Each input overwrites the same file. The last one is valid JSON that sets enable to
        // false, yet the expected result is still the enabled defaults.
        for (String broken : new String[] {"{\"enable\": fal", "", "{\"enable\": false}"}) {
            Files.writeString(file, broken);
            assertEquals(expected, LocatorConfigIO.load(file, defaults), broken);
        }
    }
}
