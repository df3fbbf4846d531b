/*
 * Stand-in for Minecraft's text widget (Fabric's class_7842); not the real thing.
 */
package net.minecraft;

/**
 * A line of text on a screen.
 */
public final class class_7842 extends class_339 {
    private final class_327 font;

    public class_7842(int x, int y, int width, int height, class_2561 message, class_327 font) {
        super(x, y, width, height, message);
        this.font = font;
        this.field_22763 = false;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_51433(font, method_25369().getString(), method_46426(), method_46427(), 0xFFFFFFFF, true);
    }

    @Override
    protected void method_47399(class_6382 output) {
    }
}
