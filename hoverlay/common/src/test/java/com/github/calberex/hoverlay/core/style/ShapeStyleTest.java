/*
 * Checks that a style's hidden form is derived from its line colour and never holds a hidden style
 * of its own.
 */
package com.github.calberex.hoverlay.core.style;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ShapeStyleTest {

    @Test
    void hiddenStyleIsSeeThroughOneLevelDeepAndDerivedAtBuild() {
        // a 180→54, r 40→32, g 255→204, b 240→192
        assertEquals(0x3620CCC0, ShapeStyle.deriveHiddenArgb(0xB428FFF0));

        ShapeStyle nested = ShapeStyle.of(1).withHidden(ShapeStyle.of(2).withHidden(ShapeStyle.of(3)));
        // Only one level is kept: style 3 is dropped, and the hidden style is see-through.
        assertEquals(new ShapeStyle(2, 1f, true), nested.hidden());

        ShapeStyle built = ShapeStyle.builder().hiddenAuto().line(0xB428FFF0, 3f).build();
        assertEquals(new ShapeStyle(0x3620CCC0, 3f, true), built.hidden());
        assertNull(ShapeStyle.builder().hiddenAuto().noHidden().build().hidden());
    }
}
