/*
 * Stand-in for Minecraft's abstract widget (Fabric's class_339); not the real thing.
 */
package net.minecraft;

/**
 * A rectangle on a screen with a message and a tooltip.
 */
public abstract class class_339 {
    /** The width. */
    public int field_22758;
    /** The height. */
    public int field_22759;
    /** Whether it takes clicks. */
    public boolean field_22763 = true;
    private final int x;
    private final int y;
    private class_2561 message;
    private class_7919 tooltip;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    /** Host: the tooltip, or {@code null}. */
    public class_7919 getTooltip() {
        return tooltip;
    }

    /** Host: draws the widget. */
    public void render(class_332 graphics) {
        method_48579(graphics, 0, 0, 0);
    }

    /** Draws the widget. */
    protected abstract void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick);

    /** Says what the widget is to the screen reader. */
    protected abstract void method_47399(class_6382 output);

    /** A click at (x, y): handled when the widget takes clicks and the point is on it. */
    public boolean mouseClicked(double x, double y) {
        if (!field_22763 || x < this.x || y < this.y || x >= this.x + field_22758 || y >= this.y + field_22759) {
            return false;
        }
        onClick();
        return true;
    }

    /** What a click on the widget does. */
    protected void onClick() {
    }
}
