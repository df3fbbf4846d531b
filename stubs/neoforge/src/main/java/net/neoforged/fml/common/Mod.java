// Stand-in for NeoForge's @Mod annotation, for building and running the mods here; not the real loader class.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

/** Marks a mod's entry class; the loader creates it on the sides named in {@link #dist()}. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {

    /** The mod id, as in the mod's neoforge.mods.toml. */
    String value();

    /** The sides the entry class is created on. */
    Dist[] dist() default {Dist.CLIENT, Dist.DEDICATED_SERVER};
}
