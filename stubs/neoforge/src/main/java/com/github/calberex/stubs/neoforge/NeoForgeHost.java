// Part of the NeoForge host run: the loader's part of NeoForge, not NeoForge itself.
package com.github.calberex.stubs.neoforge;

import com.github.calberex.stubs.host.HostRun;
import com.github.calberex.stubs.host.ModFile;
import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The NeoForge host run: creates the client {@code @Mod} class of each mod that a
 * {@code META-INF/neoforge.mods.toml} declares, giving it its own mod bus and container, and posts
 * the game's events on {@link NeoForge#EVENT_BUS}. Each frame posts a {@link RenderLevelStageEvent}
 * for every stage and reports the stages whose listeners drew. Script actions besides those of
 * {@link HostRun}: {@code logout}.
 */
public final class NeoForgeHost extends HostRun {
    private final List<RenderLevelStageEvent.Stage> stagesThatDrew = new ArrayList<>();

    public NeoForgeHost() {
        action("logout", words -> NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut()));
        afterFrame(() -> System.out.println("  drawn at: " + (stagesThatDrew.isEmpty() ? "no stage" : stagesThatDrew)));
    }

    /** Runs the script named by the first argument. */
    public static void main(String[] args) throws Exception {
        new NeoForgeHost().run(Path.of(args[0]));
    }

    @Override
    public void loadMods() throws Exception {
        for (ModFile file : ModFile.find("META-INF/neoforge.mods.toml")) {
            List<Class<?>> entries = file.classesAnnotated(Mod.class);
            for (Map<String, String> mod : file.tables("mods")) {
                ModContainer container = new ModContainer(mod.get("modId"));
                IEventBus modBus = BusBuilder.builder().build();
                for (Class<?> entry : entries) {
                    Mod annotation = entry.getAnnotation(Mod.class);
                    if (!annotation.value().equals(container.getModId()) || !Arrays.asList(annotation.dist()).contains(Dist.CLIENT)) continue;
                    create(entry, Map.of(IEventBus.class, modBus, ModContainer.class, container, Dist.class, Dist.CLIENT));
                    System.out.println("loaded " + container.getModId() + " " + mod.get("version") + " (" + entry.getName() + ")");
                }
            }
        }
    }

    /** Creates {@code entry} through its constructor, whose parameters may be any of {@code given}'s types. */
    private static void create(Class<?> entry, Map<Class<?>, Object> given) throws ReflectiveOperationException {
        for (Constructor<?> constructor : entry.getConstructors()) {
            Object[] args = Arrays.stream(constructor.getParameterTypes()).map(given::get).toArray();
            if (Arrays.stream(args).allMatch(Objects::nonNull)) {
                constructor.newInstance(args);
                return;
            }
        }
        throw new IllegalArgumentException(entry + " has no public constructor taking only " + given.keySet());
    }

    @Override
    protected void renderFrame() {
        stagesThatDrew.clear();
        Camera camera = minecraft.gameRenderer.getMainCamera();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            int before = RenderType.drawnVertices();
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, camera, new PoseStack()));
            if (RenderType.drawnVertices() != before) stagesThatDrew.add(stage);
        }
    }
}
