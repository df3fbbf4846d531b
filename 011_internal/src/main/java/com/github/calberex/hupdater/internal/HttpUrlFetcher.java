/*
 * Fetches a URL's body as a UTF-8 string, capping connect and read waits at five seconds and the
 * body at 1,048,576 bytes. For HTTP connections it sends the user agent and a JSON Accept header,
 * and rejects any status but 200 before reading; other URL schemes skip these steps and are read
 * directly.
 */
package com.github.calberex.hupdater.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/** {@link UrlFetcher} that performs a blocking GET through {@link URLConnection}. */
public final class HttpUrlFetcher implements UrlFetcher {

    static final int TIMEOUT_MS = 5000;
    static final int MAX_RESPONSE_SIZE = 1_048_576;

    public HttpUrlFetcher() {
    }

    @Override
    public String fetch(String url, String userAgent) throws IOException {
        URLConnection conn;
        try {
            // Bad syntax from URI.create surfaces as IllegalArgumentException, which is rewrapped
            // so callers only need to handle IOException.
            conn = URI.create(url.trim()).toURL().openConnection();
        } catch (IllegalArgumentException e) {
            throw new IOException("invalid URL", e);
        }

        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setUseCaches(false);

        if (conn instanceof HttpURLConnection http) {
            http.setRequestProperty("User-Agent", userAgent);
            http.setRequestProperty("Accept", "application/json");
            http.setInstanceFollowRedirects(true);
            // getResponseCode sends the request, so every header must be set before this call.
            int code = http.getResponseCode();
            // Anything other than 200 is treated as a failure.
            if (code != HttpURLConnection.HTTP_OK) {
                http.disconnect();
                throw new IOException("HTTP " + code);
            }
        }

        try (InputStream in = conn.getInputStream()) {
            return new String(readBody(in), StandardCharsets.UTF_8);
        }
    }

    /** Reads the whole stream, failing once it exceeds {@link #MAX_RESPONSE_SIZE} bytes. */
    static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            // The check runs before writing, so a body of exactly MAX_RESPONSE_SIZE bytes passes
            // but one more byte fails.
            if (out.size() + n > MAX_RESPONSE_SIZE) {
                throw new IOException("response larger than " + MAX_RESPONSE_SIZE + " bytes");
            }
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }
}
