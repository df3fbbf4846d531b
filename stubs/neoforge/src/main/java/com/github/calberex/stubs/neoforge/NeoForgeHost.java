// Part of the NeoForge host run: the loader's part of NeoForge, not NeoForge itself.
package com.github.calberex.stubs.neoforge;

import com.github.calberex.stubs.host.HostRun;
import com.github.calberex.stubs.host.ModFile;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.Minecart;
import net.minecraft.world.entity.vehicle.MinecartChest;
import net.minecraft.world.entity.vehicle.MinecartHopper;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.TrappedChestBlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The NeoForge host run: creates the client {@code @Mod} class of each mod that a
 * {@code META-INF/neoforge.mods.toml} declares, giving it its own mod bus and container, and posts
 * the game's events on {@link NeoForge#EVENT_BUS}. Each mod's key mappings are collected with a
 * {@link RegisterKeyMappingsEvent} on its bus. Each frame posts a {@link RenderLevelStageEvent} for
 * every stage and reports the stages whose listeners drew. Script actions besides those of
 * {@link HostRun}:
 * <ul>
 *   <li>{@code join singleplayer|multiplayer}: joins an empty world, run in this client or on a
 *       server;</li>
 *   <li>{@code place KIND X Y Z}: puts a block entity ({@code chest}, {@code trapped_chest},
 *       {@code barrel}, {@code shulker_box}, {@code sign}) or an entity ({@code minecart},
 *       {@code chest_minecart}, {@code hopper_minecart}) into the world;</li>
 *   <li>{@code tick [N]}: runs N client ticks (1 by default), each running the client's tasks and
 *       posting {@link ClientTickEvent.Post};</li>
 *   <li>{@code key NAME}: presses the key of a registered key mapping (its translation key);</li>
 *   <li>{@code click LABEL}, {@code close}: presses the first button of the open screen that shows
 *       the label, closes the screen;</li>
 *   <li>{@code json FILE PATH}: prints the value at a dotted path of a JSON file;</li>
 *   <li>{@code wait SECONDS}: lets the time pass, the client thread running its tasks;</li>
 *   <li>{@code logout}: leaves the world.</li>
 * </ul>
 * After each of these it prints the messages and toasts shown to the player and the widgets of a
 * screen that opened.
 */
public final class NeoForgeHost extends HostRun {
    private static final Map<String, Function<BlockPos, BlockEntity>> BLOCK_ENTITIES = Map.of(
            "chest", ChestBlockEntity::new, "trapped_chest", TrappedChestBlockEntity::new,
            "barrel", BarrelBlockEntity::new, "shulker_box", ShulkerBoxBlockEntity::new, "sign", SignBlockEntity::new);
    private static final Map<String, Supplier<Entity>> ENTITIES = Map.of(
            "minecart", Minecart::new, "chest_minecart", MinecartChest::new, "hopper_minecart", MinecartHopper::new);

    private final List<RenderLevelStageEvent.Stage> stagesThatDrew = new ArrayList<>();
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    private Component overlayShown;
    private int chatPrinted;
    private int toastsPrinted;
    private Screen screenShown;

    public NeoForgeHost() {
        printing("logout", words -> {
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            minecraft.player = null;
            minecraft.level = null;
        });
        printing("join", words -> {
            minecraft.player = new LocalPlayer();
            minecraft.level = new ClientLevel();
            minecraft.localServer = words[1].equals("singleplayer");
            overlayShown = null;
            chatPrinted = 0;
        });
        printing("place", this::place);
        printing("tick", words -> {
            for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                minecraft.runAllTasks();
                NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            }
        });
        printing("wait", words -> waitFor(Double.parseDouble(words[1]), minecraft::runAllTasks));
        printing("key", words -> keyMappings.stream().filter(k -> k.getName().equals(words[1])).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no key mapping " + words[1])).click());
        printing("click", words -> {
            String label = String.join(" ", Arrays.copyOfRange(words, 1, words.length));
            Button button = minecraft.screen.children().stream().filter(b -> b.getMessage().getString().equals(label))
                    .findFirst().orElseThrow(() -> new IllegalArgumentException("no button shows " + label));
            button.onPress();
            System.out.println("  now shows \"" + button.getMessage().getString() + "\"");
        });
        printing("close", words -> minecraft.screen.onClose());
        printing("json", words -> {
            JsonElement value = JsonParser.parseString(Files.readString(Path.of(words[1])));
            for (String key : words[2].split("\\.")) value = value.getAsJsonObject().get(key);
            System.out.println("  " + words[2] + " = " + value);
        });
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
                int registered = keyMappings.size();
                modBus.post(new RegisterKeyMappingsEvent(keyMappings));
                for (KeyMapping key : keyMappings.subList(registered, keyMappings.size())) {
                    System.out.println("  key mapping " + key.getName() + " (key " + key.getKey() + ", "
                            + key.getCategory().id() + ")");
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

    /** Adds the action {@code name}, which prints what the mods showed once it has run. */
    private void printing(String name, Action action) {
        action(name, words -> {
            action.run(words);
            printShown();
        });
    }

    private void place(String[] words) {
        String kind = words[1];
        double x = Double.parseDouble(words[2]);
        double y = Double.parseDouble(words[3]);
        double z = Double.parseDouble(words[4]);
        if (BLOCK_ENTITIES.containsKey(kind)) {
            BlockPos pos = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
            minecraft.level.setBlockEntity(BLOCK_ENTITIES.get(kind).apply(pos));
            return;
        }
        Entity entity = Objects.requireNonNull(ENTITIES.get(kind), () -> "no block entity or entity " + kind).get();
        entity.setPos(x, y, z);
        entity.setOldPosAndRot();
        minecraft.level.addFreshEntity(entity);
    }

    /** Prints the messages shown to the player and the screen opened or closed since the last call. */
    private void printShown() {
        LocalPlayer player = minecraft.player;
        if (player != null && player.overlayMessage() != overlayShown) {
            overlayShown = player.overlayMessage();
            System.out.println("  above the hotbar: " + overlayShown.getString());
        }
        if (player != null) {
            List<Component> chat = player.chatLines();
            printChat(chat.subList(chatPrinted, chat.size()));
            chatPrinted = chat.size();
        }
        List<SystemToast> toasts = minecraft.getToastManager().toasts();
        printToasts(toasts.subList(toastsPrinted, toasts.size()));
        toastsPrinted = toasts.size();
        if (minecraft.screen == screenShown) return;
        screenShown = minecraft.screen;
        if (screenShown == null) {
            System.out.println("  screen closed");
            return;
        }
        System.out.println("  screen \"" + screenShown.getTitle().getString() + "\"");
        List<Button> widgets = screenShown.children();
        for (int i = 0; i < widgets.size(); i++) {
            Button b = widgets.get(i);
            System.out.printf("    [%d] button \"%s\" at %d,%d %dx%d%n", i, b.getMessage().getString(),
                    b.getX(), b.getY(), b.getWidth(), b.getHeight());
        }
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
