/*
 * Draws a distance readout only when the feature is enabled, the mode is set and not OFF,
 * field_1724 and field_1687 are both present, and shouldShow passes. measure traces a RANGE-block
 * segment from the eye along the look vector with method_17742. It then passes the eye
 * coordinates, hit location and block position to DistanceMeasure.format, which produces the text.
 * An empty result draws nothing.
 */
package com.github.calberex.worldeditcuimulti.client.render;

import com.github.calberex.worldeditcuimulti.WorldEditCuiMulti;
import com.github.calberex.worldeditcuimulti.client.Screens;
import com.github.calberex.worldeditcuimulti.core.bridge.CuiColors;
import com.github.calberex.worldeditcuimulti.core.config.CuiConfig;
import com.github.calberex.worldeditcuimulti.core.util.DistanceMeasure;

import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_408;
import net.minecraft.class_746;

/**
 * Distance HUD: casts a ray of {@link #RANGE} blocks from the eye along the crosshair
 * and draws the formatted distance just above the crosshair.
 */
public final class DistanceHud {

    /** Ray length, in blocks. */
    private static final double RANGE = 300.0;

    private DistanceHud() {
    }

    public static void render(class_332 graphics) {
        CuiConfig config = WorldEditCuiMulti.config();
        // Boolean.TRUE.equals treats a null enable flag as off.
        if (!Boolean.TRUE.equals(config.distance.enable)) return;
        CuiConfig.DistanceMode mode = config.distance.mode;
        if (mode == null || mode == CuiConfig.DistanceMode.OFF) return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) return;
        if (!shouldShow(client)) return;

        String text = measure(client, mode);
        if (text.isEmpty()) return;

        Integer argb = CuiColors.parse(config.distance.textColor);
        // When CuiColors.parse returns null for the configured text colour, opaque 0xFFFFAA00 is
        // used instead.
        int color = argb != null ? argb : 0xFFFFAA00;
        int width = client.method_22683().method_4486();
        int height = client.method_22683().method_4502();
        // The text is centred by subtracting half its measured width. For example, width 400 and
        // text 60 wide give x = 170. y sits 20 above the vertical middle.
        int x = width / 2 - client.field_1772.method_1727(text) / 2;
        int y = height / 2 - 20;
        graphics.method_51433(client.field_1772, text, x, y, color, true);
    }

    /** Shown while the window has focus or the chat screen is open. */
    private static boolean shouldShow(class_310 client) {
        // Either condition is enough to pass this check. The final return still depends on
        // method_53536.
        boolean focusOk = client.method_1569() || Screens.current(client) instanceof class_408;
        if (!focusOk) return false;
        return !client.method_53526().method_53536();
    }

    private static String measure(class_310 client, CuiConfig.DistanceMode mode) {
        class_746 player = client.field_1724;
        class_243 eye = player.method_5836(1.0f);
        class_243 look = player.method_5828(1.0f);
        // The end point is eye + look * RANGE. For example, look (0, 0, 1) from an eye at z 10
        // ends at z 310.
        class_243 end = eye.method_1031(look.field_1352 * RANGE, look.field_1351 * RANGE, look.field_1350 * RANGE);
        class_3965 hit = client.field_1687.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17559,
                class_3959.class_242.field_1348, player));
        String far = class_2561.method_43471("worldeditcuimulti.distance.far").getString();
        // When no block is hit, block is false but the location and position are still passed.
        // format receives the translated far text for that case.
        boolean block = hit.method_17783() == class_239.class_240.field_1332;
        class_243 loc = hit.method_17784();
        class_2338 pos = hit.method_17777();
        return DistanceMeasure.format(mode, far, block, eye.field_1352, eye.field_1351, eye.field_1350,
                loc.field_1352, loc.field_1351, loc.field_1350, pos.method_10263(), pos.method_10264(), pos.method_10260());
    }
}
