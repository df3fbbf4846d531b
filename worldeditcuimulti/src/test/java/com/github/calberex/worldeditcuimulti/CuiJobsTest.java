package com.github.calberex.worldeditcuimulti;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.params.provider.Arguments.arguments;

import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hoverlay.core.shape.Ellipsoid;
import com.github.calberex.hoverlay.core.shape.Shape;
import com.github.calberex.hoverlay.core.shape.composite.ChunkBorder;
import com.github.calberex.hoverlay.core.shape.composite.Composite;
import com.github.calberex.hoverlay.core.shape.composite.SelectionCuboid;
import com.github.calberex.hoverlay.core.shape.composite.SelectionCylinder;
import com.github.calberex.hoverlay.core.shape.composite.SelectionEllipsoid;
import com.github.calberex.hoverlay.core.shape.composite.SelectionPolygon;
import com.github.calberex.hoverlay.core.shape.composite.SelectionPolyhedron;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.github.calberex.worldeditcuimulti.core.bridge.ChunkBridge;
import com.github.calberex.worldeditcuimulti.core.bridge.SelectionBridge;
import com.github.calberex.worldeditcuimulti.core.capture.CuiRecorder;
import com.github.calberex.worldeditcuimulti.core.capture.CuiReplay;
import com.github.calberex.worldeditcuimulti.core.config.ConfigIO;
import com.github.calberex.worldeditcuimulti.core.config.CuiConfig;
import com.github.calberex.worldeditcuimulti.core.protocol.CuiParser;
import com.github.calberex.worldeditcuimulti.core.protocol.CuiProtocolException;
import com.github.calberex.worldeditcuimulti.core.protocol.SelectionKind;
import com.github.calberex.worldeditcuimulti.core.session.CuiSession;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * The mod's jobs, wired as {@link WorldEditCuiMulti} wires them: a {@link SelectionBridge} on a
 * scene listens to the session, and each raw message is recorded, parsed and applied as in
 * {@link WorldEditCuiMulti#handleCuiMessage(String)}.
 */
class CuiJobsTest {

    private final Scene scene = new Scene();
    private final CuiConfig config = CuiConfig.defaults();
    private final CuiSession session = new CuiSession();
    private final CuiRecorder recorder = new CuiRecorder();
    private SelectionBridge bridge;

    @BeforeEach
    void init() {
        bridge = new SelectionBridge(scene, config);
        session.setListener(bridge);
    }

    /** What {@code handleCuiMessage} does with each message: a malformed one is skipped. */
    private void receive(String... raws) {
        for (String raw : raws) {
            recorder.record(raw);
            try {
                session.handle(CuiParser.parse(raw));
            } catch (CuiProtocolException e) {
                // skipped, as the mod only logs it
            }
        }
    }

    static Stream<Arguments> selections() {
        return Stream.of(
            arguments(List.of("s|cuboid", "p|0|1|64|2|1", "p|1|4|66|-7|120"),
                SelectionCuboid.builder().points(new Vec3i(1, 64, 2), new Vec3i(4, 66, -7)).build()),
            arguments(List.of("s|polygon2d", "p2|0|0|0|0", "p2|1|6|0|0", "p2|2|3|5|0", "mm|60|70"),
                SelectionPolygon.builder().vertices(List.of(new Vec2i(0, 0), new Vec2i(6, 0), new Vec2i(3, 5)))
                    .bounds(60, 70).build()),
            arguments(List.of("s|ellipsoid", "e|0|10|64|10", "e|1|3.0|2.0|4.0"),
                SelectionEllipsoid.builder().center(new Vec3i(10, 64, 10)).radii(3, 2, 4).build()),
            arguments(List.of("s|cylinder", "cyl|0|64|0|3.0|5.0", "mm|60|68"),
                SelectionCylinder.builder().center(new Vec3i(0, 64, 0)).radius(3, 5).bounds(60, 68).build()),
            arguments(List.of("s|polyhedron", "p|0|0|64|0|0", "p|1|5|64|0|0", "p|2|0|64|5|0", "p|3|0|69|0|0",
                    "poly|0|1|2", "poly|0|1|3"),
                SelectionPolyhedron.builder().vertices(List.of(new Vec3i(0, 64, 0), new Vec3i(5, 64, 0),
                    new Vec3i(0, 64, 5), new Vec3i(0, 69, 0))).build()));
    }

    @ParameterizedTest
    @MethodSource("selections")
    void selectionEndsInTheSceneAsItsComposite(List<String> messages, Composite expected) {
        receive(messages.toArray(String[]::new));
        // The default config draws exactly as hoverlay's default styles.
        assertEquals(drawn(expected), drawn(scene));
    }

    @Test
    void malformedMessageThrowsAndTheSessionKeepsItsSelection() {
        receive("s|cuboid", "p|0|1|64|2|1");
        List<Drawn> before = drawn(scene);
        assertThrows(CuiProtocolException.class, () -> CuiParser.parse("p|1|x|64|2|1"));
        assertThrows(CuiProtocolException.class, () -> session.handle(CuiParser.parse("p2|0|1|2|3")));
        receive("p|1|4|x|2|1", "s|sphere", "mm|1");
        assertEquals(SelectionKind.CUBOID, session.selection().kind());
        assertEquals(before, drawn(scene));
    }

    @Test
    void configChangeAndRebuildRestyleTheSelection() {
        receive("s|ellipsoid", "e|0|0|64|0", "e|1|3|3|3");
        config.cui.ellipsoid.body.color = "#FF00FF00";
        config.toggleCurveMode();
        bridge.rebuild(session);
        Scene.Entry body = part(scene, "body");
        assertEquals(0xFF00FF00, body.style().argb());
        assertInstanceOf(Ellipsoid.class, body.shape());

        config.cui.enable = false;
        bridge.rebuild(session);
        assertTrue(scene.isEmpty());
    }

    @Test
    void chunkBorderFollowsTheChunk() {
        Scene chunks = new Scene();
        ChunkBridge chunkBridge = new ChunkBridge(chunks, config);
        chunkBridge.tick(0, 0, -64, 320);
        assertEquals(drawn(ChunkBorder.builder().chunk(0, 0).height(-64, 320).build()), drawn(chunks));
        Scene.Entry first = part(chunks, "chunk");
        chunkBridge.tick(0, 0, -64, 320);
        assertSame(first, part(chunks, "chunk"));

        chunkBridge.tick(2, -1, -64, 320);
        assertEquals(drawn(ChunkBorder.builder().chunk(2, -1).height(-64, 320).build()), drawn(chunks));
        config.chunk.mode = CuiConfig.ChunkMode.COMPLETE;
        chunkBridge.tick(2, -1, -64, 320);
        assertEquals(drawn(ChunkBorder.builder().chunk(2, -1).height(-64, 320).mode(ChunkBorder.Mode.COMPLETE).build()),
            drawn(chunks));
        config.chunk.mode = CuiConfig.ChunkMode.OFF;
        chunkBridge.tick(2, -1, -64, 320);
        assertTrue(chunks.isEmpty());
    }

    @Test
    void recordingReplaysIntoTheSameSelection() {
        recorder.start("test");
        receive("s|cylinder", "cyl|0|64|0|4|4", "cyl|0|64", "mm|60|70");
        recorder.stop();

        Scene replayed = new Scene();
        CuiSession other = new CuiSession();
        other.setListener(new SelectionBridge(replayed, config));
        CuiReplay.Result result = CuiReplay.replay(recorder.lines(), other);
        assertEquals(3, result.applied());
        assertEquals(1, result.errors().size());
        assertEquals(drawn(scene), drawn(replayed));
    }

    @Test
    void configIsSavedAndReadBack(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("config").resolve("worldeditcuimulti.json");
        CuiConfig config = ConfigIO.load(file);
        assertTrue(Files.exists(file));
        config.chunk.mode = CuiConfig.ChunkMode.COMPLETE;
        config.cui.cuboid.edges.color = "#FF123456";
        config.toggleCurveMode();
        config.render.maxDistance = 0;
        ConfigIO.save(file, config);

        CuiConfig back = ConfigIO.load(file);
        assertEquals(CuiConfig.ChunkMode.COMPLETE, back.chunk.mode);
        assertEquals("#FF123456", back.cui.cuboid.edges.color);
        assertEquals(config.curveMode(), back.curveMode());
        assertEquals(0, back.render.maxDistance);
        assertEquals(SelectionCuboid.Style.DEFAULT.point1(), back.cui.cuboid.point1.toMarkerStyle(false));

        // A setting missing from the file keeps its default.
        Files.writeString(file, "{\"enable\": false, \"cui\": {\"enable\": false}}");
        back = ConfigIO.load(file);
        assertEquals(false, back.cui.enable);
        assertEquals(SelectionCuboid.Style.DEFAULT.edges(), back.cui.cuboid.edges.toShapeStyle(false));
    }

    /** One drawn part: its key under the composite, its style and the lines it tessellates to. */
    private record Drawn(String key, ShapeStyle style, List<List<Vec3d>> lines) {
    }

    private static List<Drawn> drawn(Composite composite) {
        return composite.parts().stream().map(p -> new Drawn(p.key(), p.style(), lines(p.shape()))).toList();
    }

    private static List<Drawn> drawn(Scene scene) {
        return scene.ids().stream().map(id -> {
            Scene.Entry entry = scene.entry(id);
            return new Drawn(key(id), entry.style(), lines(entry.shape()));
        }).toList();
    }

    private static Scene.Entry part(Scene scene, String key) {
        return scene.entry(scene.ids().stream().filter(id -> key(id).equals(key)).findFirst().orElseThrow());
    }

    /** The part key of a scene id ({@code prefix:key}). */
    private static String key(Object id) {
        String s = id.toString();
        return s.substring(s.indexOf(':') + 1);
    }

    private static List<List<Vec3d>> lines(Shape shape) {
        List<List<Vec3d>> out = new ArrayList<>();
        Scene.dispatch(shape, (a, b) -> out.add(List.of(a, b)));
        return out;
    }
}
