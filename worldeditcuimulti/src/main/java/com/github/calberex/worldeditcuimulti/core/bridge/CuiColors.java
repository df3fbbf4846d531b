package com.github.calberex.worldeditcuimulti.core.bridge;

import java.util.HexFormat;

/**
 * Colour text as the config, commands and screens write it: {@code #RRGGBB} (opaque) or
 * {@code #AARRGGBB}.
 */
public final class CuiColors {

    private CuiColors() {
    }

    /** The ARGB colour of {@code text}, or {@code null} when it is no {@code #RRGGBB} / {@code #AARRGGBB}. */
    public static Integer parse(String text) {
        if (text == null || !text.startsWith("#") || (text.length() != 7 && text.length() != 9)
                || !text.chars().skip(1).allMatch(HexFormat::isHexDigit)) {
            return null;
        }
        int value = HexFormat.fromHexDigits(text, 1, text.length());
        // Six digits carry no alpha: the colour is opaque.
        return text.length() == 7 ? 0xFF000000 | value : value;
    }

    /** {@code argb} as {@code #AARRGGBB}, upper case. */
    public static String format(int argb) {
        return String.format("#%08X", argb);
    }
}
