/*
 * Fetches a URL's body as a UTF-8 string with fixed timeouts, rejecting non-200 HTTP replies and
 * bodies over 1 MiB. load opens the connection and sets HTTP headers only when it is an
 * HttpURLConnection, then readAll enforces the size cap.
 */
package com.github.calberex.hupdater.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/** Minimal dependency-free {@code ContentLoader} over Java's built-in URL connections. */
public final class HttpFetcher implements ContentLoader {

    /**
     * Used for both the connect and read phases, so each may wait up to five seconds.
     */
    static final int TIMEOUT_MILLIS = 5_000;
    static final int MAX_RESPONSE_BYTES = 1 << 20; // 1 MiB

    @Override
    public String load(String url, String userAgent) throws IOException {
        URLConnection connection;
        try {
            // A non-absolute URL raises IllegalArgumentException, which is wrapped so callers see
            // only IOException.
            connection = URI.create(url.trim()).toURL().openConnection();
        } catch (IllegalArgumentException e) {
            throw new IOException("invalid URL", e);
        }

        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setUseCaches(false);
        // Non-HTTP connections, such as file URLs, skip the headers and status check.
        if (connection instanceof HttpURLConnection http) {
            http.setRequestProperty("User-Agent", userAgent);
            http.setRequestProperty("Accept", "application/json");
            http.setInstanceFollowRedirects(true);
            // getResponseCode sends the request, so headers must be set before it.
            int code = http.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                http.disconnect();
                throw new IOException("HTTP " + code);
            }
        }

        try (InputStream stream = connection.getInputStream()) {
            return new String(readAll(stream), StandardCharsets.UTF_8);
        }
    }

    static byte[] readAll(InputStream stream) throws IOException {
        var out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            // With 1,044,480 bytes stored, a further 8,192 makes 1,052,672, which exceeds
            // 1,048,576 and throws before that chunk is written.
            if (out.size() + read > MAX_RESPONSE_BYTES) {
                throw new IOException("response larger than " + MAX_RESPONSE_BYTES + " bytes");
            }
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
