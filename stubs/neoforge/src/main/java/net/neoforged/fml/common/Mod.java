// Stand-in for NeoForge's @Mod, written for the host runs; not the real annotation.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

/** Marks a mod's entry class; the loader creates it for the mod of that id in neoforge.mods.toml. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    /** The mod id. */
    String value();

    /** The kinds of game this entry is created in. */
    Dist[] dist() default {Dist.CLIENT, Dist.DEDICATED_SERVER};
}
