/*
 * Checks the version ordering, how the checker reports bad update files, and how the HTTP fetcher
 * treats error statuses, bad URLs and oversized bodies. The checker test uses an in-memory loader
 * keyed by URL instead of the network.
 */
package com.github.calberex.hupdater.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.calberex.hupdater.api.UpdateStatus;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

/** The rules the update job rests on. */
class UpdateRulesTest {

    @Test
    void versionsCompareByTheirNumericPartsAndAPreReleaseIsBelowItsRelease() {
        // Parts 1,10,0 against 1,9,9 differ first at 10 against 9, so the order is numeric, not
        // textual.
        assertTrue(UpdateChecker.compareVersions("1.10.0", "1.9.9") > 0);
        assertTrue(UpdateChecker.compareVersions("2.0.0", "10.0") < 0);
        assertTrue(UpdateChecker.compareVersions("1.0.1", "1.0") > 0);
        assertEquals(0, UpdateChecker.compareVersions("1.0", "1.0.0"));
        // The release part "v2.1" yields parts 2,1 because only digit runs count; these equal 2.1,
        // and the "-beta" pre-release then ranks below.
        assertTrue(UpdateChecker.compareVersions("v2.1-beta", "2.1") < 0);
        // Both yield 1,0,0; only the left has a '-' before any '+', so it is the pre-release and
        // ranks lower.
        assertTrue(UpdateChecker.compareVersions("1.0.0-beta.2", "1.0.0+build.7") < 0);
    }

    @Test
    void eachBadFileIsOneWarningAndTheRecommendedVersionStandsInForLatest() throws Exception {
        // "other" has entries only for 1.20.1, so checking 1.21.7 throws "no entry"; "broken" is
        // cut-off JSON; "recommended" has no latest promo, so its recommended one is used.
        Map<String, String> files = Map.of(
                "other", "{\"promos\": {\"1.20.1-latest\": \"3.0.0\"}, \"1.20.1\": {\"3.0.0\": \"\"}}",
                "broken", "{\"promos\": ",
                "recommended", "{\"promos\": {\"1.21.7-recommended\": \"2.0.0\"}, \"1.21.7\": {\"2.0.0\": \"Stable\"}}");
        List<String> warnings = new CopyOnWriteArrayList<>();
        List<String> messages = new CopyOnWriteArrayList<>();
        UpdateChecker checker = new UpdateChecker((url, agent) -> files.get(url));
        // Mods a and b wait until start, and c, registered after it, is submitted directly; the
        // single checker thread runs them in that order, so the warnings arrive as a then b.
        checker.register("a", "A", "other", "1.0.0", "https://a.example");
        checker.register("b", "B", "broken", "1.0.0", "https://b.example");
        checker.start("1.21.7", "agent", new UpdateListener() {
            @Override
            public void info(String message) {
                messages.add(message);
            }

            @Override
            public void warn(String message) {
                warnings.add(message);
                messages.add(message);
            }
        });
        checker.register("c", "C", "recommended", "1.0.0", "https://c.example");

        long deadline = System.nanoTime() + 10_000_000_000L;
        // Waits for three messages, the two warnings plus c's info line, or gives up after 10 s.
        while (messages.size() < 3 && System.nanoTime() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(2, warnings.size(), warnings.toString());
        assertTrue(warnings.get(0).contains("no entry for Minecraft 1.21.7"), warnings.get(0));
        assertTrue(warnings.get(1).contains("'b'"), warnings.get(1));
        // Only c is pending: version 2.0.0 with the note "Stable" and its registered homepage as
        // the URL.
        assertEquals(List.of(new UpdateChecker.ModUpdate("c", "C", "1.0.0",
                new UpdateStatus("2.0.0", "Stable", "https://c.example"))), checker.pendingUpdates());
    }

    @Test
    void fetcherFailsOnBadUrlsHttpErrorsAndOversizeBodies() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/error", exchange -> {
            // Length -1 sends no body; the fetcher must report the status as "HTTP 500".
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                    + server.getAddress().getPort() + "/error";
            HttpFetcher fetcher = new HttpFetcher();
            assertEquals("HTTP 500", assertThrows(IOException.class, () -> fetcher.load(url, "agent")).getMessage());
            assertEquals("invalid URL", assertThrows(IOException.class, () -> fetcher.load("update.json", "agent")).getMessage());
        } finally {
            server.stop(0);
        }

        // readAll accepts a body of exactly MAX_RESPONSE_BYTES and throws IOException at one byte
        // more.
        int cap = HttpFetcher.MAX_RESPONSE_BYTES;
        assertEquals(cap, HttpFetcher.readAll(new ByteArrayInputStream(new byte[cap])).length);
        assertThrows(IOException.class, () -> HttpFetcher.readAll(new ByteArrayInputStream(new byte[cap + 1])));
    }
}
