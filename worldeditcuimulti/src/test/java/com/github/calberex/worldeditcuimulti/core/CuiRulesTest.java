/*
 * Checks the core rules without a game client. It covers parsing each CUI message type, rejecting
 * malformed ones, and the session's check of each message against the current selection. It also
 * covers ARGB colour text, turning style settings into hoverlay styles, named style targets, the
 * once-per-join handshake and the distance HUD text. Each test builds its own input, session,
 * config or tracker, so no state is shared between tests.
 */
package com.github.calberex.worldeditcuimulti.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.hoverlay.core.shape.composite.MarkerStyle;
import com.github.calberex.hoverlay.core.shape.composite.SelectionCuboid;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.github.calberex.worldeditcuimulti.core.bridge.CuiColors;
import com.github.calberex.worldeditcuimulti.core.config.CuiConfig;
import com.github.calberex.worldeditcuimulti.core.config.CuiConfig.DistanceMode;
import com.github.calberex.worldeditcuimulti.core.config.StyleConfig;
import com.github.calberex.worldeditcuimulti.core.config.StyleTargets;
import com.github.calberex.worldeditcuimulti.core.network.HandshakeTracker;
import com.github.calberex.worldeditcuimulti.core.protocol.CuiMessage;
import com.github.calberex.worldeditcuimulti.core.protocol.CuiParser;
import com.github.calberex.worldeditcuimulti.core.protocol.CuiProtocol;
import com.github.calberex.worldeditcuimulti.core.protocol.CuiProtocolException;
import com.github.calberex.worldeditcuimulti.core.protocol.SelectionKind;
import com.github.calberex.worldeditcuimulti.core.session.CuiSession;
import com.github.calberex.worldeditcuimulti.core.util.DistanceMeasure;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The rules the jobs rest on: the protocol, the session's checks, colours, styles, handshake and HUD text. */
class CuiRulesTest {

    @Test
    void parserReadsEveryMessage() throws CuiProtocolException {
        // Each message form maps to one CuiMessage record. The cuboid point keeps its trailing
        // field, 120, apart from the position.
        assertEquals(new CuiMessage.Shape(SelectionKind.POLYGON2D), CuiParser.parse("s|polygon2d"));
        assertEquals(new CuiMessage.Point(1, new Vec3i(-3, 64, 7), 120), CuiParser.parse("p|1|-3|64|7|120"));
        assertEquals(new CuiMessage.Point2(2, new Vec2i(5, -6), 0), CuiParser.parse("p2|2|5|-6|0"));
        assertEquals(new CuiMessage.MinMax(-64, 320), CuiParser.parse("mm|-64|320"));
        assertEquals(new CuiMessage.EllipsoidCenter(new Vec3i(1, 2, 3)), CuiParser.parse("e|0|1|2|3"));
        assertEquals(new CuiMessage.EllipsoidRadii(new Vec3d(1.5, 2, 3)), CuiParser.parse("e|1|1.5|2|3"));
        assertEquals(new CuiMessage.Cylinder(new Vec3i(1, 2, 3), 4.5, 6), CuiParser.parse("cyl|1|2|3|4.5|6"));
        assertEquals(new CuiMessage.Face(0, 1, 2), CuiParser.parse("poly|0|1|2"));
        assertEquals(new CuiMessage.Grid(2.5), CuiParser.parse("grid|2.5"));
        assertEquals("v|4", CuiProtocol.handshake());
    }

    /**
     * Bad forms include empty text, an unknown prefix, an unknown or wrongly cased kind, missing
     * or extra fields, and a trailing empty field. Others are a non-integer index or coordinate,
     * an ellipsoid index other than 0 or 1, and NaN or infinite numbers.
     */
    @ParameterizedTest
    @ValueSource(strings = {"", "x|1", "s|sphere", "s|Cuboid", "s", "s|cuboid|", "p|0|1|2|3", "p|0|1|2|3|4|5",
        "p|a|1|2|3|4", "p|0|1.5|2|3|4", "p2|0|1|2", "mm|1", "e|2|1|2|3", "e|1|NaN|1|1", "cyl|0|0|0|r|1",
        "poly|0|1", "grid|", "grid|Infinity"})
    void parserRejectsMalformedMessages(String raw) {
        assertThrows(CuiProtocolException.class, () -> CuiParser.parse(raw));
    }

    @Test
    void sessionRejectsMessagesThatDoNotFitTheSelection() throws CuiProtocolException {
        CuiSession session = new CuiSession();
        // Before any s| message there is no selection, so a point is refused.
        assertThrows(CuiProtocolException.class, () -> session.handle(CuiParser.parse("p|0|1|2|3|0")));
        session.handle(CuiParser.parse("s|cuboid"));
        // In a cuboid only point indices 0 and 1 are allowed, and messages meant for other kinds
        // are refused.
        for (String raw : List.of("p|2|1|2|3|0", "p|-1|1|2|3|0", "p2|0|1|2|0", "mm|1|2", "e|0|1|2|3",
                "cyl|1|2|3|4|5", "poly|0|1|2")) {
            assertThrows(CuiProtocolException.class, () -> session.handle(CuiParser.parse(raw)), raw);
        }
        session.handle(CuiParser.parse("s|polyhedron"));
        // A polyhedron vertex at index 3 leaves indices 0 to 2 as nulls.
        session.handle(CuiParser.parse("p|3|1|2|3|0"));
        assertEquals(Arrays.asList(null, null, null, new Vec3i(1, 2, 3)), session.selection().points());
    }

    @Test
    void colorsParseAndFormat() {
        // Six hex digits mean an opaque colour, so an FF alpha is added. Lowercase digits parse
        // too.
        assertEquals(0xFFFF8000, CuiColors.parse("#FF8000"));
        assertEquals(0x80FF8000, CuiColors.parse("#80ff8000"));
        // Formatting writes #, then alpha, then RGB, as eight digits padded with zeros.
        assertEquals("#0000000A", CuiColors.format(0x0000000A));
        assertEquals(0x80FF8000, CuiColors.parse(CuiColors.format(0x80FF8000)));
        // Null, empty text, a missing #, five or seven digits, non-hex characters, sign characters
        // and surrounding spaces all give null.
        for (String bad : Arrays.asList(null, "", "FF8000", "#FF800", "#FF80000", "#GG8000", "#-F8000", " #FF8000",
                "#FF8000 ", "#+FFFFFF")) {
            assertNull(CuiColors.parse(bad), bad);
        }
    }

    @Test
    void styleConversionFollowsFillHiddenOuterAndSeeThrough() {
        // The target comes from a fresh defaults config, so edits here touch no shared config.
        StyleConfig s = StyleTargets.get(CuiConfig.defaults(), "cuboid.point1");
        s.color = "#FF112233";
        s.width = 2f;
        s.fill = "#40112233";
        s.hidden = "none";
        s.outer = "";
        // Passing true sets the style's third field. A hidden value of none gives no hidden style,
        // and an empty outer gives no outer style.
        MarkerStyle marker = s.toMarkerStyle(true);
        assertEquals(new ShapeStyle(0xFF112233, 2f, true, 0x40112233, null), marker.main());
        assertNull(marker.outer());

        // An empty fill gives no fill. A hidden colour becomes a nested style of the same width
        // with true, and the outer colour becomes a style of its own.
        s.fill = "";
        s.hidden = "#FF00FF00";
        s.outer = "#FF445566";
        marker = s.toMarkerStyle(false);
        assertEquals(new ShapeStyle(0xFF112233, 2f, false, null, new ShapeStyle(0xFF00FF00, 2f, true)), marker.main());
        assertEquals(0xFF445566, marker.outer().argb());
        // An empty hidden value falls back to hoverlay's automatic hidden style, built from the
        // line colour and width.
        s.hidden = "";
        assertEquals(ShapeStyle.hiddenAuto(0xFF112233, 2f), s.toShapeStyle(false).hidden());
    }

    @Test
    void styleTargetsNameTheConfigStylesAndResetThemInPlace() {
        CuiConfig config = CuiConfig.defaults();
        // Target names are case-insensitive and return the config's own object.
        StyleConfig edges = StyleTargets.get(config, "Cuboid.Edges");
        assertSame(config.cui.cuboid.edges, edges);
        assertNull(StyleTargets.get(config, "cuboid.nothing"));
        edges.color = "#FF000000";
        // Reset rewrites the fields of the same object, so references held elsewhere see the
        // defaults.
        StyleTargets.resetAll(config);
        assertSame(edges, config.cui.cuboid.edges);
        assertEquals(SelectionCuboid.Style.DEFAULT.edges(), edges.toShapeStyle(false));
        // Three next() steps return to the same chunk mode, which fits the three modes off,
        // surround and complete.
        assertEquals(config.chunk.mode.next().next().next(), config.chunk.mode);
    }

    @Test
    void handshakeIsDueOncePerJoin() {
        HandshakeTracker tracker = new HandshakeTracker();
        Object world = new Object();
        // Before any join nothing is due, even with a world and an open channel.
        assertFalse(tracker.tick(world, true));
        tracker.onJoin();
        // After a join, ticks without a world or without the channel do not send, and the
        // handshake stays due.
        assertFalse(tracker.tick(null, true));
        assertFalse(tracker.tick(world, false));
        // The first tick with both a world and the channel fires once; the next tick does not.
        assertTrue(tracker.tick(world, true));
        assertFalse(tracker.tick(world, true));
        // A disconnect after a join cancels the pending handshake.
        tracker.onJoin();
        tracker.onDisconnect();
        assertFalse(tracker.tick(world, true));
    }

    @Test
    void distanceTextPerMode() {
        // Off gives empty text even when a block is hit.
        assertEquals("", DistanceMeasure.format(DistanceMode.OFF, "far", true, 0, 0, 0, 3, 4, 0, 3, 4, 0));
        assertEquals("far", DistanceMeasure.format(DistanceMode.EXACT, "far", false, 0, 0, 0, 3, 4, 0, 3, 4, 0));
        // Exact mode uses the hit point, a 3-4-5 triangle from the origin, so 5.00. The block
        // arguments are ignored.
        assertEquals("5.00", DistanceMeasure.format(DistanceMode.EXACT, "far", true, 0, 0, 0, 3, 4, 0, 9, 9, 9));
        // Block mode uses the block centre (3.5, 4.5, 0.5), which is 3, 4 and 0 away from the eye,
        // so again 5, printed with one decimal.
        assertEquals("5.0", DistanceMeasure.format(DistanceMode.BLOCK, "far", true, 0.5, 0.5, 0.5, 9, 9, 9, 3, 4, 0));
    }
}
