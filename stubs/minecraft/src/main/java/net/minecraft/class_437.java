/*
 * Stand-in for Minecraft's screen (Fabric's class_437); not the real thing: it keeps the widgets
 * its init added and hands clicks to them.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * A GUI screen.
 */
public class class_437 {
    /** The title. */
    protected final class_2561 field_22785;
    /** The width in GUI pixels. */
    public int field_22789;
    /** The height in GUI pixels. */
    public int field_22790;
    /** The client that opened the screen. */
    protected class_310 field_22787;
    /** The font. */
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Adds the screen's widgets; runs each time the screen is opened. */
    protected void method_25426() {
    }

    /** Adds a widget that is drawn and takes clicks. */
    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    /** Closes the screen. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** The title. */
    public class_2561 method_25440() {
        return field_22785;
    }

    /** Sizes the screen and adds its widgets afresh, as the client does when it opens it. */
    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        method_25426();
    }

    /** Host: the widgets, in the order they were added. */
    public List<class_339> children() {
        return List.copyOf(children);
    }

    /** Host: a mouse click at (x, y), handed to the first widget under it. */
    public boolean mouseClicked(double x, double y) {
        for (class_339 child : children) {
            if (child.mouseClicked(x, y)) {
                return true;
            }
        }
        return false;
    }
}
