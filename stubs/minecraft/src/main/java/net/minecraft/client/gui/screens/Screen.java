// Stand-in for Minecraft's Screen (a menu shown over the game); not the real class.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** A screen: keeps the widgets its {@link #init()} added. */
public abstract class Screen {

    protected Minecraft minecraft;
    protected int width;
    protected int height;
    private final Component title;
    private final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Lays the screen out anew for a window of {@code width} x {@code height}. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    /** Adds the screen's widgets. */
    protected void init() {
    }

    protected <T extends Button> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** The widgets, in the order they were added. */
    public List<Button> children() {
        return Collections.unmodifiableList(widgets);
    }

    /** Closes the screen, as Escape does. */
    public void onClose() {
        minecraft.setScreen(null);
    }
}
