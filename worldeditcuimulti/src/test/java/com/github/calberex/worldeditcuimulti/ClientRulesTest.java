/*
 * Checks the client-side rules behind the mod's jobs. It reuses CuiJobsTest's scene, HUD and
 * widget helpers and TestClient's join, receive, command and tick. Each test starts on a freshly
 * joined world with a config file of defaults. It then drives commands, screens, key presses,
 * connection events or the payload codec, and asserts on the drawn scene, the config fields or the
 * texts shown. Client state that the next join does not reset, such as the method_53526 toggle, is
 * put back before the test returns.
 */
package com.github.calberex.worldeditcuimulti;

import static com.github.calberex.worldeditcuimulti.CuiJobsTest.click;
import static com.github.calberex.worldeditcuimulti.CuiJobsTest.hud;
import static com.github.calberex.worldeditcuimulti.CuiJobsTest.scene;
import static com.github.calberex.worldeditcuimulti.CuiJobsTest.widgets;
import static com.github.calberex.worldeditcuimulti.TestClient.CLIENT;
import static com.github.calberex.worldeditcuimulti.TestClient.command;
import static com.github.calberex.worldeditcuimulti.TestClient.receive;
import static com.github.calberex.worldeditcuimulti.TestClient.tick;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.calberex.worldeditcuimulti.client.Screens;
import com.github.calberex.worldeditcuimulti.client.gui.WecuimOptionsScreen;
import com.github.calberex.worldeditcuimulti.core.config.CuiConfig;
import com.github.calberex.worldeditcuimulti.core.config.StyleConfig;
import com.github.calberex.worldeditcuimulti.network.CuiPayload;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_634;
import net.minecraft.class_9129;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules and error paths that the Fabric side's jobs rest on. */
class ClientRulesTest {

    @BeforeEach
    void join() throws Exception {
        // Runs before every test, so no selection or config change carries over from an earlier
        // test.
        TestClient.join();
    }

    @Test
    void joinAndDisconnectDropTheSelectionAndDisconnectTheHandshakeDue() throws Exception {
        // A second join must drop the selection that the first world received.
        receive("s|cuboid", "p|0|1|64|2|1");
        TestClient.join();
        assertTrue(scene().isEmpty());
        receive("s|cuboid", "p|0|1|64|2|1");
        // Firing the disconnect event alone must also clear what was drawn.
        ClientPlayConnectionEvents.DISCONNECT.fire(d -> d.onPlayDisconnect(new class_634(), CLIENT));
        assertTrue(scene().isEmpty());
        // Opening the CUI channel after the disconnect and then ticking shows that the handshake
        // owed for the earlier join was cancelled, because nothing is sent.
        ClientPlayNetworking.serverChannels(Set.of(TestClient.CUI));
        tick();
        assertEquals(List.of(), ClientPlayNetworking.drainSent());
    }

    @Test
    void colorCommandWritesNothingUntilEveryArgumentIsValid() throws Exception {
        StyleConfig edges = WorldEditCuiMulti.config().cui.cuboid.edges;
        String line = edges.color;
        // The second colour, #12, has only two hex digits, so the whole command fails and the
        // valid #112233 before it is not written either.
        assertEquals(List.of("Not a colour (#RRGGBB or #AARRGGBB): #12"), command("wecuim color cuboid.edges #112233 #12"));
        assertEquals(List.of("Unknown style target: cuboid.nope"), command("wecuim color cuboid.nope #112233"));
        assertEquals(line, edges.color);
        // Target names match in any case. This command sets both the line colour and the fill.
        command("wecuim color CUBOID.EDGES #112233 #80445566");
        // Leaving out the fill keeps the fill set one command earlier.
        command("wecuim color cuboid.edges #112233");
        assertEquals("#80445566", edges.fill);
        // NONE clears the fill to the empty string. The six-digit line colour gets an opaque FF
        // alpha, giving #FF112233.
        command("wecuim color cuboid.edges #112233 NONE");
        assertEquals("", edges.fill);
        assertEquals("#FF112233", edges.color);
    }

    @Test
    void modesParseInAnyCaseAndAnUnknownModeChangesNothing() throws Exception {
        // An unknown mode is rejected with the list of accepted ones, and the default Surround
        // stays.
        assertEquals(List.of("Unknown mode side; one of: off, surround, complete"), command("wecuim chunk side"));
        assertEquals(CuiConfig.ChunkMode.SURROUND, WorldEditCuiMulti.config().chunk.mode);
        assertEquals(List.of("Chunk border: Off"), command("wecuim chunk OFF"));
        // With no argument, the command reports Surround after the mode was Off.
        assertEquals(List.of("Chunk border: Surround"), command("wecuim chunk"));
        // Suggestions match the typed prefix whatever its case.
        assertEquals(List.of("cuboid.point1", "cuboid.point2"), TestClient.suggestions("wecuim color Cuboid.P"));
    }

    @Test
    void captureCommandsReportWhatIsMissing() throws Exception {
        assertEquals(List.of("No recording in progress"), command("wecuim record stop"));
        // Replaying a name with no capture file reports it as not found.
        assertTrue(command("wecuim replay none").get(0).startsWith("Capture not found: "));
    }

    @Test
    void styleBoxesStoreOnlyWhatTheyAccept() {
        StyleConfig edges = WorldEditCuiMulti.config().cui.cuboid.edges;
        String line = edges.color;
        float width = edges.width;
        // The options screen opens with no parent, and its Cuboid button leads to that page's
        // boxes.
        Screens.open(CLIENT, new WecuimOptionsScreen(null));
        click("Cuboid");
        // The asserts after these calls show that the empty line colour, the width 10.5 and the
        // colour #12 leave the config as it was.
        box("Line colour").method_1852("");
        box("Line width").method_1852("10.5");
        box("Fill colour").method_1852("  ");
        box("Hidden colour").method_1852("#12");
        assertEquals(line, edges.color);
        assertEquals(width, edges.width);
        assertEquals("", edges.fill);
        assertEquals("auto", edges.hidden);
        // A width of 2.5 is accepted, and None for the hidden colour is stored exactly as typed.
        box("Line width").method_1852("2.5");
        box("Hidden colour").method_1852("None");
        assertEquals(2.5f, edges.width);
        assertEquals("None", edges.hidden);
    }

    @Test
    void hudShowsOnlyWithFocusOrChatAndNotUnderTheDebugOverlay() throws Exception {
        // The player stands at (0.5, 64, 0.5) facing south. Block mode measures to the centre
        // (0.5, 65.5, 5.5) of the block placed next, and 5.0 is that distance from the eye.
        command("wecuim distance block");
        CLIENT.field_1687.setBlock(new class_2338(0, 65, 5));
        assertEquals(List.of("5.0"), hud());
        // Without focus the HUD draws nothing.
        CLIENT.setFocused(false);
        assertEquals(List.of(), hud());
        // Opening the class_408 screen brings the text back even without focus.
        Screens.open(CLIENT, new class_408());
        assertEquals(List.of("5.0"), hud());
        // With the method_53526 toggle on, the HUD is hidden again.
        CLIENT.method_53526().toggle();
        assertEquals(List.of(), hud());
        // Toggled back, because the next join does not reset this client state.
        CLIENT.method_53526().toggle();
    }

    @Test
    void keyPressesAreUsedUpWhenTheyCannotShow() {
        // The options key is pressed while another screen is open, so the options screen cannot
        // show.
        Screens.open(CLIENT, new class_408());
        KeyBindingHelper.keyBinding("key.worldeditcuimulti.options").press();
        tick();
        // After that screen closes, a later tick must not open the options screen from the earlier
        // press.
        Screens.open(CLIENT, null);
        tick();
        assertNull(CLIENT.field_1755);

        // With no player to show a message to, the toggle key still switches the config's enable
        // off.
        CLIENT.field_1724 = null;
        KeyBindingHelper.keyBinding("key.worldeditcuimulti.cui.toggle").press();
        tick();
        assertFalse(WorldEditCuiMulti.config().cui.enable);
    }

    @Test
    void payloadIsTheRawUtf8TextWithNoLengthPrefix() {
        // The codec writes the text's UTF-8 bytes with no length prefix. Because é takes two
        // bytes, a length-prefixed form would not match.
        class_9129 buf = new class_9129();
        CuiPayload.CODEC.encode(buf, new CuiPayload("v|4 é"));
        assertArrayEquals("v|4 é".getBytes(StandardCharsets.UTF_8), buf.toByteArray());
        // An empty buffer decodes to empty text rather than failing.
        assertEquals("", CuiPayload.CODEC.decode(new class_9129(new byte[0])).text());
    }

    /** The edges row's box showing {@code label} on the open cuboid page (point 1, point 2, edges, grid). */
    private static class_342 box(String label) {
        // Index 2 is the third matching widget, the edges row. assertInstanceOf fails the test if
        // that widget is not a class_342.
        return assertInstanceOf(class_342.class, widgets(label).get(2));
    }
}
