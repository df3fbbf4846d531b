package com.github.calberex.worldeditcuimulti.core.util;

import com.github.calberex.worldeditcuimulti.core.config.CuiConfig;

import java.util.Locale;

/** The distance HUD's text. */
public final class DistanceMeasure {

    private DistanceMeasure() {
    }

    /**
     * The text for {@code mode}: empty when off, {@code farText} when the ray hit no block, else the
     * distance from the eye to the point hit ({@code EXACT}, two decimals) or to the centre of the
     * block hit ({@code BLOCK}, one decimal).
     */
    public static String format(CuiConfig.DistanceMode mode, String farText, boolean block,
                                double eyeX, double eyeY, double eyeZ,
                                double hitX, double hitY, double hitZ,
                                int blockX, int blockY, int blockZ) {
        if (mode == CuiConfig.DistanceMode.OFF) {
            return "";
        }
        if (!block) {
            return farText;
        }
        if (mode == CuiConfig.DistanceMode.EXACT) {
            return String.format(Locale.ROOT, "%.2f", distance(eyeX, eyeY, eyeZ, hitX, hitY, hitZ));
        }
        return String.format(Locale.ROOT, "%.1f", distance(eyeX, eyeY, eyeZ, blockX + 0.5, blockY + 0.5, blockZ + 0.5));
    }

    private static double distance(double ax, double ay, double az, double bx, double by, double bz) {
        return Math.sqrt((bx - ax) * (bx - ax) + (by - ay) * (by - ay) + (bz - az) * (bz - az));
    }
}
