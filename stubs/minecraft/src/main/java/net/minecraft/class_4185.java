/*
 * Stand-in for Minecraft's button (Fabric's class_4185, with its builder); not the real thing.
 */
package net.minecraft;

/**
 * A button that runs its action when clicked.
 */
public final class class_4185 extends class_339 {
    private final class_4241 onPress;

    private class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** Starts building a button. */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    @Override
    protected void onClick() {
        onPress.onPress(this);
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // This stub fills a flat grey rectangle and draws the label at a fixed offset, unlike the
        // game's button, which draws its textured sprite and centres the label.
        graphics.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759,
                0xFF404040);
        graphics.method_51433(class_310.method_1551().field_1772, method_25369().getString(), method_46426() + 4,
                method_46427() + 6, 0xFFFFFFFF, true);
    }

    /**
     * This stub narrates nothing, unlike the game's button, which adds its default button
     * narration.
     */
    @Override
    protected void method_47399(class_6382 output) {
    }

    /**
     * A button's action.
     */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /**
     * Builds a button.
     */
    public static final class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private class_7919 tooltip;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46436(class_7919 tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        /** Sets the position and size. */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            class_4185 button = new class_4185(x, y, width, height, message, onPress);
            button.method_47400(tooltip);
            return button;
        }
    }
}
