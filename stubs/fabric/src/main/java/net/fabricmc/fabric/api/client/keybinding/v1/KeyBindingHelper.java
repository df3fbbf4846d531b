/*
 * Stand-in for Fabric API's KeyBindingHelper; not the real thing.
 */
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

/**
 * Adds the mods' key bindings to the game's controls.
 */
public final class KeyBindingHelper {
    private static final List<class_304> KEY_BINDINGS = new ArrayList<>();

    private KeyBindingHelper() {
    }

    /** Adds {@code binding} to the controls. */
    public static class_304 registerKeyBinding(class_304 binding) {
        KEY_BINDINGS.add(binding);
        return binding;
    }

    /** Host: the binding in the controls with {@code translationKey}, or {@code null}. */
    public static class_304 keyBinding(String translationKey) {
        return KEY_BINDINGS.stream().filter(k -> k.getTranslationKey().equals(translationKey))
                .findFirst().orElse(null);
    }
}
