// Part of the Forge host run: the loader's part of Forge, not Forge itself.
package com.github.calberex.stubs.forge;

import com.github.calberex.stubs.host.HostRun;
import com.github.calberex.stubs.host.ModFile;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Forge host run: applies the mixin configs that the manifest of each mod file with a
 * {@code META-INF/mods.toml} names ({@code MixinConfigs}, comma-separated), creates the {@code @Mod}
 * class of each mod its descriptor declares, and renders frames through the level renderer's
 * frame graph. Script actions besides those of {@link HostRun}: {@code logout}.
 */
public final class ForgeHost extends HostRun {

    public ForgeHost() {
        action("logout", words -> ClientPlayerNetworkEvent.LoggingOut.BUS.post(new ClientPlayerNetworkEvent.LoggingOut()));
    }

    /** Runs the script named by the first argument. */
    public static void main(String[] args) throws Exception {
        new ForgeHost().run(Path.of(args[0]));
    }

    @Override
    public void loadMods() throws Exception {
        for (ModFile file : ModFile.find("META-INF/mods.toml")) {
            String configs = file.manifest().getValue("MixinConfigs");
            if (configs != null) {
                for (String config : configs.split(",")) Mixins.applyConfig(file.resolve(config.strip()));
            }
            List<Class<?>> entries = file.classesAnnotated(Mod.class);
            for (Map<String, String> mod : file.tables("mods")) {
                for (Class<?> entry : entries) {
                    if (!entry.getAnnotation(Mod.class).value().equals(mod.get("modId"))) continue;
                    entry.getDeclaredConstructor().newInstance();
                    System.out.println("loaded " + mod.get("modId") + " " + mod.get("version") + " (" + entry.getName() + ")");
                }
            }
        }
    }

    @Override
    protected void renderFrame() {
        minecraft.levelRenderer.renderLevel(minecraft.gameRenderer.getMainCamera());
    }
}
