/*
 * Runs each of the mod's jobs end to end: messages on worldedit:cui become drawn parts, commands
 * and keys change the drawing and the saved config, the handshake goes out, captures are recorded
 * and replayed, the HUD shows distances, and screens restyle parts. Every test begins with
 * TestClient.join, so the config file holds defaults and the world is new. Results are compared
 * through Drawn records, which reduce a composite or a scene to each part's key, style and line
 * segments. That way an expected hoverlay builder and the live scene match on what is drawn, not
 * on object identity.
 */
package com.github.calberex.worldeditcuimulti;

import static com.github.calberex.worldeditcuimulti.TestClient.CLIENT;
import static com.github.calberex.worldeditcuimulti.TestClient.command;
import static com.github.calberex.worldeditcuimulti.TestClient.receive;
import static com.github.calberex.worldeditcuimulti.TestClient.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.params.provider.Arguments.arguments;

import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;
import com.github.calberex.hoverlay.core.scene.Scene;
import com.github.calberex.hoverlay.core.shape.Shape;
import com.github.calberex.hoverlay.core.shape.composite.ChunkBorder;
import com.github.calberex.hoverlay.core.shape.composite.Composite;
import com.github.calberex.hoverlay.core.shape.composite.SelectionCuboid;
import com.github.calberex.hoverlay.core.shape.composite.SelectionCylinder;
import com.github.calberex.hoverlay.core.shape.composite.SelectionEllipsoid;
import com.github.calberex.hoverlay.core.shape.composite.SelectionPolygon;
import com.github.calberex.hoverlay.core.shape.composite.SelectionPolyhedron;
import com.github.calberex.hoverlay.core.style.ShapeStyle;
import com.github.calberex.worldeditcuimulti.client.Screens;
import com.github.calberex.worldeditcuimulti.client.gui.WecuimOptionsScreen;
import com.github.calberex.worldeditcuimulti.client.gui.WecuimStyleScreen;
import com.github.calberex.worldeditcuimulti.client.render.ChunkOverlay;
import com.github.calberex.worldeditcuimulti.core.config.ConfigIO;
import com.github.calberex.worldeditcuimulti.core.config.CuiConfig;
import com.github.calberex.worldeditcuimulti.core.protocol.SelectionKind;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2338;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_746;
import net.minecraft.class_9779;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * The mod's jobs, each through the handler that {@link WorldEditCuiMultiFabric} registers (payload,
 * join, tick, command, key, HUD) or a screen's init, on a world joined afresh.
 */
class CuiJobsTest {

    @BeforeEach
    void join() throws Exception {
        // Joined afresh so that no selection or config change leaks between tests.
        TestClient.join();
    }

    /**
     * Each case pairs the messages a server sends for one selection kind with the hoverlay
     * composite they must draw. The sixth field of the cuboid p lines plays no part in the
     * expected builder. The expected polyhedron is built from its four vertices alone, without the
     * two poly faces.
     */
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
    void receivedSelectionIsDrawn(List<String> messages, Composite expected) {
        // All messages are handed over before the client tasks run once.
        receive(messages.toArray(String[]::new));
        // The default config draws exactly as hoverlay's default styles.
        assertEquals(drawn(expected), drawn(scene()));
    }

    @Test
    void malformedMessageIsSkippedAndTheSelectionStays() {
        receive("s|cuboid", "p|0|1|64|2|1");
        List<Drawn> before = drawn(scene());
        // These messages fail in different ways: a non-numeric coordinate, an unknown kind, mm
        // with one value, and a p2 point that parses but does not fit a cuboid. None of them may
        // change or reset the selection.
        receive("p|1|4|x|2|1", "s|sphere", "mm|1", "p2|0|1|2|3");
        assertEquals(SelectionKind.CUBOID, WorldEditCuiMulti.session().selection().kind());
        assertEquals(before, drawn(scene()));
    }

    @Test
    void handshakeIsSentOnceOnTheFirstTickTheChannelCanSend() {
        // While the server has not opened the CUI channel, a tick sends nothing.
        tick();
        assertEquals(List.of(), ClientPlayNetworking.drainSent());
        ClientPlayNetworking.serverChannels(Set.of(TestClient.CUI));
        // Two ticks after the channel opens still yield exactly one handshake, v|4.
        tick();
        tick();
        List<ClientPlayNetworking.Sent> sent = ClientPlayNetworking.drainSent();
        assertEquals(1, sent.size());
        assertEquals("v|4", new String(sent.get(0).data(), StandardCharsets.UTF_8));
    }

    @Test
    void commandsChangeTheDrawingAndTheConfig() throws Exception {
        receive("s|cuboid", "p|0|1|64|2|1", "p|1|4|66|-7|120");
        // Changing the chunk mode redraws the border on the next tick and also writes the mode to
        // the config file, which is read back below.
        assertEquals(List.of("Chunk border: Complete"), command("wecuim chunk complete"));
        tick();
        // The expected border is chunk (0, 0), because the player stands at x 0.5, z 0.5.
        assertEquals(drawn(border(0, 0).mode(ChunkBorder.Mode.COMPLETE).build()), drawn(ChunkOverlay.scene()));
        assertEquals(CuiConfig.ChunkMode.COMPLETE, ConfigIO.load(WorldEditCuiMulti.CONFIG_FILE).chunk.mode);

        // #00FF00 gains an opaque alpha, and the edges part takes the new ARGB at once.
        assertEquals(List.of("cuboid.edges is now #FF00FF00"), command("wecuim color cuboid.edges #00FF00"));
        assertEquals(0xFF00FF00, part(scene(), "edges").style().argb());
        // Toggling hides the selection, leaving the scene empty.
        assertEquals(List.of("Selection hidden"), command("wecuim toggle"));
        assertTrue(scene().isEmpty());
        assertEquals(List.of("exact"), TestClient.suggestions("wecuim distance E"));
    }

    @Test
    void recordingIsSavedAndReplaysIntoTheSameSelection() throws Exception {
        command("wecuim record start test");
        // The third message, cyl|0|64, lacks fields. It is recorded but skipped on replay, hence 3
        // valid messages and 1 invalid line.
        receive("s|cylinder", "cyl|0|64|0|4|4", "cyl|0|64", "mm|60|70");
        // The stop message carries the saved path after its prefix.
        Path saved = Path.of(command("wecuim record stop").get(0).substring("Capture saved: ".length()));
        List<Drawn> recorded = drawn(scene());
        // Clearing first makes the replay rebuild the selection from the capture alone.
        command("wecuim clear");
        String name = saved.getFileName().toString();
        // Replay takes the capture's file name without the .cui extension.
        assertEquals(List.of("Replayed 3 message(s) from " + name + " (1 invalid line(s) skipped)"),
            command("wecuim replay " + name.replace(".cui", "")));
        assertEquals(recorded, drawn(scene()));
    }

    @Test
    void recordPropertyWritesEachMessageToItsPath(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("prop.cui");
        // Setting the property before init makes the mod write each received message, the
        // malformed one included, to that file.
        System.setProperty(WorldEditCuiMulti.RECORD_PROPERTY, file.toString());
        try {
            WorldEditCuiMulti.init("fabric");
            receive("s|cylinder", "cyl|0|64", "mm|60|70");
            assertEquals(List.of("s|cylinder", "cyl|0|64", "mm|60|70"), Files.readAllLines(file));
        } finally {
            // Cleared and stopped even when an assert fails, so later inits in the same JVM do not
            // keep recording.
            System.clearProperty(WorldEditCuiMulti.RECORD_PROPERTY);
            WorldEditCuiMulti.recorder().stop();
        }
        // Replay also accepts a full path. The malformed cyl|0|64 is again counted as skipped.
        assertEquals(List.of("Replayed 2 message(s) from prop.cui (1 invalid line(s) skipped)"),
            command("wecuim replay " + file));
    }

    @Test
    void keysRunTheirActionAndShowItAboveTheHotbar() {
        receive("s|cuboid", "p|0|1|64|2|1");
        // Key actions run on the next tick, not on the press itself.
        KeyBindingHelper.keyBinding("key.worldeditcuimulti.cui.clear").press();
        tick();
        assertTrue(scene().isEmpty());
        // The action's text reaches the player as a message with the flag true, and both are
        // checked.
        assertEquals(List.of(new class_746.Message("Selection cleared", true)), CLIENT.field_1724.drainMessages());
        KeyBindingHelper.keyBinding("key.worldeditcuimulti.options").press();
        tick();
        assertInstanceOf(WecuimOptionsScreen.class, CLIENT.field_1755);
    }

    @Test
    void hudShowsTheDistanceToTheBlockAhead() throws Exception {
        // With no block placed the ray hits nothing, so the HUD shows the far text, Too far.
        command("wecuim distance exact");
        assertEquals(List.of("Too far"), hud());
        CLIENT.field_1687.setBlock(new class_2338(0, 65, 5));
        // Exact mode measures to the point hit. The block's north face is at z 5, 4.5 from the eye
        // at z 0.5, giving 4.50.
        assertEquals(List.of("4.50"), hud());
    }

    @Test
    void optionsScreenTogglesAndAStylePageRestyles() throws Exception {
        receive("s|cuboid", "p|0|1|64|2|1", "p|1|4|66|-7|120");
        Screens.open(CLIENT, new WecuimOptionsScreen(null));
        // The button's label reflects the current state, so the next click must look for Enabled:
        // Off.
        click("Enabled: On");
        assertFalse(WorldEditCuiMulti.config().cui.enable);
        assertTrue(scene().isEmpty());
        // Turned back on before opening the Cuboid style page.
        click("Enabled: Off");
        click("Cuboid");
        assertInstanceOf(WecuimStyleScreen.class, CLIENT.field_1755);
        // The line boxes of point 1, point 2, edges and grid.
        ((class_342) widgets("Line colour").get(2)).method_1852("#FF0000FF");
        // The edges part restyles as soon as the box's value changes, before Done is clicked.
        assertEquals(0xFF0000FF, part(scene(), "edges").style().argb());
        // Done returns to the options screen, and the config file read back holds the new colour.
        click("Done");
        assertInstanceOf(WecuimOptionsScreen.class, CLIENT.field_1755);
        assertEquals("#FF0000FF", ConfigIO.load(WorldEditCuiMulti.CONFIG_FILE).cui.cuboid.edges.color);
    }

    @Test
    void chunkBorderFollowsThePlayer() {
        // The first tick draws the border of chunk (0, 0), where the player stands.
        tick();
        assertEquals(drawn(border(0, 0).build()), drawn(ChunkOverlay.scene()));
        Scene.Entry first = part(ChunkOverlay.scene(), "chunk");
        tick();
        // Staying in the same chunk keeps the very same scene entry rather than a rebuilt one.
        assertSame(first, part(ChunkOverlay.scene(), "chunk"));
        // Chunk coordinates round down in steps of 16: x 40 falls in chunk 2 and z -10 in chunk
        // -1.
        CLIENT.field_1724.moveTo(40, 64, -10);
        tick();
        assertEquals(drawn(border(2, -1).build()), drawn(ChunkOverlay.scene()));
    }

    @Test
    void configIsSavedAndReadBack(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("config").resolve("worldeditcuimulti.json");
        // Loading a file that does not exist writes a default one.
        CuiConfig config = ConfigIO.load(file);
        assertTrue(Files.exists(file));
        config.chunk.mode = CuiConfig.ChunkMode.COMPLETE;
        config.cui.cuboid.edges.color = "#FF123456";
        config.toggleCurveMode();
        // A maximum distance of 0 must survive the round trip.
        config.render.maxDistance = 0;
        ConfigIO.save(file, config);

        CuiConfig back = ConfigIO.load(file);
        assertEquals(CuiConfig.ChunkMode.COMPLETE, back.chunk.mode);
        assertEquals("#FF123456", back.cui.cuboid.edges.color);
        assertEquals(config.curveMode(), back.curveMode());
        assertEquals(0, back.render.maxDistance);
        // Untouched styles come back equal to hoverlay's defaults.
        assertEquals(SelectionCuboid.Style.DEFAULT.point1(), back.cui.cuboid.point1.toMarkerStyle(false));

        // A setting missing from the file keeps its default.
        Files.writeString(file, "{\"enable\": false, \"cui\": {\"enable\": false}}");
        // The file written just above lacks almost every setting. cui.enable false must be read,
        // while the rest keep their defaults.
        back = ConfigIO.load(file);
        assertEquals(false, back.cui.enable);
        assertEquals(SelectionCuboid.Style.DEFAULT.edges(), back.cui.cuboid.edges.toShapeStyle(false));
    }

    static Scene scene() {
        return WorldEditCuiMulti.scene();
    }

    /** The texts the HUD draws in one frame. */
    static List<String> hud() {
        // A fresh class_332 collects the texts drawn during one HUD event.
        class_332 graphics = new class_332();
        HudRenderCallback.EVENT.fire(h -> h.onHudRender(graphics, new class_9779(1)));
        return graphics.texts().stream().map(class_332.Text::text).toList();
    }

    /** The open screen's widgets showing {@code label}. */
    static List<class_339> widgets(String label) {
        // Labels must match exactly. Widgets keep the order of the open screen's children.
        return CLIENT.field_1755.children().stream().filter(w -> w.method_25369().getString().equals(label)).toList();
    }

    /** Clicks the middle of the first widget showing {@code label}. */
    static void click(String label) {
        class_339 widget = widgets(label).get(0);
        // assertTrue fails the test if the screen reports the click as unhandled.
        assertTrue(CLIENT.field_1755.mouseClicked(widget.method_46426() + widget.field_22758 / 2.0,
            widget.method_46427() + widget.field_22759 / 2.0));
    }

    private static ChunkBorder.Builder border(int chunkX, int chunkZ) {
        // The height range -64 to 320 matches the world that TestClient.join builds.
        return ChunkBorder.builder().chunk(chunkX, chunkZ).height(-64, 320);
    }

    /** One drawn part: its key under the composite, its style and the lines it tessellates to. */
    record Drawn(String key, ShapeStyle style, List<List<Vec3d>> lines) {
    }

    /**
     * Order matters: a composite's parts are compared in order against the scene's ids in order.
     */
    static List<Drawn> drawn(Composite composite) {
        return composite.parts().stream().map(p -> new Drawn(p.key(), p.style(), lines(p.shape()))).toList();
    }

    static List<Drawn> drawn(Scene scene) {
        // Each scene id is reduced to its part key so it lines up with Drawn records built from a
        // composite.
        return scene.ids().stream().map(id -> {
            Scene.Entry entry = scene.entry(id);
            return new Drawn(key(id), entry.style(), lines(entry.shape()));
        }).toList();
    }

    static Scene.Entry part(Scene scene, String key) {
        // orElseThrow fails the test when no part has that key.
        return scene.entry(scene.ids().stream().filter(id -> key(id).equals(key)).findFirst().orElseThrow());
    }

    /** The part key of a scene id ({@code prefix:key}). */
    private static String key(Object id) {
        // Takes the text after the first colon, so an id written as sel:edges gives edges. An id
        // with no colon is kept whole, since indexOf returns -1 and the substring starts at 0.
        String s = id.toString();
        return s.substring(s.indexOf(':') + 1);
    }

    private static List<List<Vec3d>> lines(Shape shape) {
        List<List<Vec3d>> out = new ArrayList<>();
        // Each segment the shape yields becomes a two-point list, in dispatch order.
        Scene.dispatch(shape, (a, b) -> out.add(List.of(a, b)));
        return out;
    }
}
