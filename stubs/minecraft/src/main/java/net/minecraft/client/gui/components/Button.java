// Stand-in for Minecraft's Button (a clickable widget of a screen); not the real class.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A button: a label in a rectangle, and the action a press runs. */
public class Button {

    /** What a press of the button does. */
    public interface OnPress {
        void onPress(Button button);
    }

    private Component message;
    private final OnPress onPress;
    private final int x, y, width, height;

    private Button(Component message, OnPress onPress, int x, int y, int width, int height) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    /** Runs the button's action, as a click on it does. */
    public void onPress() {
        onPress.onPress(this);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Builds a button; its rectangle defaults to 150x20 at the origin. */
    public static final class Builder {

        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(message, onPress, x, y, width, height);
        }
    }
}
