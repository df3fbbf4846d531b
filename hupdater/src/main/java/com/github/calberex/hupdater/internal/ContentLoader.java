package com.github.calberex.hupdater.internal;

import java.io.IOException;

/** Loads the text at a URL. */
public interface ContentLoader {

    /** Returns the body at {@code url}, requested with {@code userAgent}. */
    String load(String url, String userAgent) throws IOException;
}
