/*
 * Runs the update job end to end against a loopback HTTP server, with one mod registered before
 * init and two after, one of them pointing at a path the server does not serve. The test waits for
 * the background checks by polling the captured stderr. It then checks that nothing is shown while
 * the client has no world, and that a player and level bring exactly one chat line and one toast.
 */
package com.github.calberex.hupdater.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.calberex.hupdater.api.HUpdater;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.junit.jupiter.api.Test;

/** The update job as the program runs it: init, background checks, then the notifier in a world. */
class UpdateJobTest {

    @Test
    void olderModIsShownOnceInAWorldAndA404IsAWarning() throws Exception {
        // The body's promo and changelog keys are built from the current version name, so they
        // match the version under test.
        String mc = SharedConstants.getCurrentVersion().name();
        // Latest 1.2.0 wins over recommended 1.1.0, so oldmod at 1.0.0 is offered 1.2.0 with the
        // note "Faster checks", while newmod at 1.2.0 compares equal and counts as up to date.
        byte[] body = ("{\"homepage\": \"https://file.example\","
                + "\"promos\": {\"" + mc + "-latest\": \"1.2.0\", \"" + mc + "-recommended\": \"1.1.0\"},"
                + "\"" + mc + "\": {\"1.2.0\": \"Faster checks\", \"1.1.0\": \"First\"}}")
                .getBytes(StandardCharsets.UTF_8);
        // A one-element array lets the handler lambda record the User-Agent header it received.
        String[] userAgent = new String[1];
        // Port 0 lets the system pick a free port, which the base URL below reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/update.json", exchange -> {
            userAgent[0] = exchange.getRequestHeaders().getFirst("User-Agent");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();

        PrintStream stderr = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Stderr is swapped for an in-memory buffer so the checks' log lines can be polled; the
        // finally block puts it back.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            Minecraft client = new Minecraft();
            // Registered before init, so this mod waits in the checker's list, while the two
            // registered after init are submitted directly.
            HUpdater.register("oldmod", "Old Mod", base + "/update.json", "1.0.0", "https://old.example");
            UpdateBootstrap.init("test");
            HUpdater.register("newmod", "New Mod", base + "/update.json", "1.2.0", "https://new.example");
            // No context serves /gone.json, so the server answers 404 and this check ends in a
            // warning naming 'gone'.
            HUpdater.register("gone", "Gone", base + "/gone.json", "1.0.0", "https://gone.example");

            // Checked in order on one thread: the last warning means all three are done.
            awaitTrue(() -> log.toString(StandardCharsets.UTF_8).contains("'gone'"));
            assertTrue(log.toString(StandardCharsets.UTF_8).contains("HTTP 404"));
            assertEquals("hupdater/1.0.0", userAgent[0]);

            // Not in a world: the notifier's polls show nothing.
            Thread.sleep(1200);
            // This runs the tasks queued for the client; with no player or level set, no toast may
            // appear even after a full poll interval.
            client.runAllTasks();
            assertTrue(client.getToastManager().toasts().isEmpty());

            // Setting both player and level puts the client in a world, so the notifier's next
            // poll posts the pending update.
            LocalPlayer player = new LocalPlayer();
            client.player = player;
            client.level = new ClientLevel();
            awaitTrue(() -> {
                client.runAllTasks();
                return !player.chatLines().isEmpty();
            });
            // Waiting past another poll and running tasks again shows the update is not posted a
            // second time, since pendingUpdates hands each update out once.
            Thread.sleep(1200);
            client.runAllTasks();

            List<Component> chat = player.chatLines();
            // Only oldmod is behind: newmod equals the newest version and the 'gone' check failed.
            assertEquals(1, chat.size());
            assertEquals("[Old Mod] Version 1.2.0 is available (installed: 1.0.0). Changes: Faster checks Download page",
                    chat.get(0).getString());
            // The link is the last sibling and must carry the registered homepage, not the
            // "homepage" field in the served file.
            List<Component> parts = ((MutableComponent) chat.get(0)).getSiblings();
            assertEquals("https://old.example",
                    ((MutableComponent) parts.get(parts.size() - 1)).getStyle().clickEvent().value());
            List<SystemToast> toasts = client.getToastManager().toasts();
            assertEquals(1, toasts.size());
            assertEquals("Old Mod: update available", toasts.get(0).title().getString());
            assertEquals("Version 1.2.0", toasts.get(0).message().getString());
        } finally {
            System.setErr(stderr);
            server.stop(0);
        }
    }

    private static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
        // 10_000_000_000 ns is a 10 s limit, polled every 50 ms.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue(System.nanoTime() < deadline, "timed out");
            Thread.sleep(50);
        }
    }
}
