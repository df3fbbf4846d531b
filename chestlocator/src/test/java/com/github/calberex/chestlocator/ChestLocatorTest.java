/*
 * Loads the NeoForge entry once on a private mod bus, then drives it only by posting events:
 * client ticks run the key dispatch and the scan, the AFTER_SKY render stage rebuilds the scene,
 * and logging out clears it. Before each test the client is reset to a world whose config file is
 * deleted, with the default targets applied and the overlay shown. That way no test depends on
 * another test's saved file or toggles. Results are read back as the target ids in the
 * ChestLocator scene.
 */
package com.github.calberex.chestlocator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.calberex.chestlocator.client.ChestLocatorKeyBinds;
import com.github.calberex.chestlocator.core.config.ChestLocatorTargets;
import com.github.calberex.hlocator.core.config.LocatorConfig;
import com.github.calberex.hlocator.core.config.LocatorConfigIO;
import com.github.calberex.hoverlay.HOverlay;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.vehicle.MinecartChest;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * The jobs of ChestLocator through its NeoForge entry, in a world with two chests, a barrel and a
 * chest minecart near the camera and a chest beyond the radius.
 */
class ChestLocatorTest {

  /**
   * The list is sorted, as frame() returns it: both near chests, the barrel and the cart, but not
   * the chest at x = 40, whose box is 39.5 blocks from the camera.
   */
  private static final List<String> NEAR = List.of("barrel", "chest", "chest", "chest_minecart");
  private static final List<KeyMapping> REGISTERED = new ArrayList<>();

  private final Minecraft mc = Minecraft.getInstance();
  private final Camera camera = mc.gameRenderer.getMainCamera();

  @BeforeAll
  static void load() {
    IEventBus modBus = BusBuilder.builder().build();
    new ChestLocatorNeoForge(modBus);
    // Posting the event calls the entry's onRegisterKeys, which fills REGISTERED with every key
    // binding.
    modBus.post(new RegisterKeyMappingsEvent(REGISTERED));
  }

  @BeforeEach
  void world() throws Exception {
    // The world counts as singleplayer while this is true; marksNothingInAMultiplayerWorld sets it
    // false to check that nothing is marked then.
    mc.localServer = true;
    mc.player = new LocalPlayer();
    mc.level = new ClientLevel();
    mc.screen = null;
    camera.setPosition(new Vec3(0.5, 65, 0.5));
    Files.deleteIfExists(ChestLocator.CONFIG_FILE);
    ChestLocator.applyConfig(new LocatorConfig(true, ChestLocatorTargets.DEFAULTS));
    ChestLocator.setVisible(true);
    mc.level.setBlockEntity(new ChestBlockEntity(new BlockPos(3, 64, 0)));
    mc.level.setBlockEntity(new ChestBlockEntity(new BlockPos(0, 64, 5)));
    mc.level.setBlockEntity(new BarrelBlockEntity(new BlockPos(-4, 64, -4)));
    // Beyond the chests' 32 blocks, but within the minecarts' 48 that the scan covers.
    mc.level.setBlockEntity(new ChestBlockEntity(new BlockPos(40, 64, 0)));
    MinecartChest cart = new MinecartChest();
    cart.setPos(2, 64, -3);
    // Sets the previous position to the current one, so the cart is drawn at (2, 64, -3) whatever
    // partial tick the frame uses.
    cart.setOldPosAndRot();
    mc.level.addFreshEntity(cart);
  }

  /** Runs the ticks of one block scan and a frame; returns the marked targets, sorted. */
  private List<String> marked() {
    for (int i = 0; i < 10; i++) NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    return frame();
  }

  /** Runs a frame; returns the marked targets, sorted. */
  private List<String> frame() {
    // AFTER_SKY is the only stage on which the entry rebuilds the scene.
    NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, camera, new PoseStack()));
    // Cutting each id at '#' drops the index the bridge appends, so "chest#2" becomes "chest" and
    // equal targets can be compared as a plain list of ids.
    return HOverlay.scene(ChestLocator.MOD_ID).ids().stream()
        .map(id -> id.toString().substring(0, id.toString().indexOf('#'))).sorted().toList();
  }

  private void press(KeyMapping key) {
    // A click alone does nothing; the key is handled in the client tick posted next.
    key.click();
    NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
  }

  @Test
  void marksTheNearContainersAndMinecarts() {
    assertEquals(ChestLocatorKeyBinds.all(), REGISTERED);
    assertEquals(NEAR, marked());
  }

  @Test
  void marksNothingInAMultiplayerWorld() {
    mc.localServer = false;
    assertEquals(List.of(), marked());
  }

  @Test
  void leavingTheWorldDropsItsMarkers() {
    assertEquals(NEAR, marked());
    NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
    assertTrue(HOverlay.scene(ChestLocator.MOD_ID).isEmpty());
    // A fresh empty level, so the next frame shows that the cleared markers do not come back.
    mc.level = new ClientLevel();
    assertEquals(List.of(), frame());
  }

  @Test
  void toggleKeyHidesAndShowsTheMarkers() {
    press(ChestLocatorKeyBinds.TOGGLE);
    assertEquals("ChestLocator markers hidden", mc.player.overlayMessage().getString());
    assertEquals(List.of(), marked());
    press(ChestLocatorKeyBinds.TOGGLE);
    assertEquals("ChestLocator markers shown", mc.player.overlayMessage().getString());
    assertEquals(NEAR, marked());
  }

  @Test
  void optionsScreenSwitchesTheBarrelOffAndSavesIt() {
    // Bound by default to a key of the keyboard: GLFW's key codes start at the space bar.
    assertTrue(ChestLocatorKeyBinds.OPTIONS.getKey() >= GLFW.GLFW_KEY_SPACE);
    press(ChestLocatorKeyBinds.OPTIONS);
    // The label "Barrel: ON" is the switch label of the barrel target, which is enabled by
    // default.
    Button barrel = mc.screen.children().stream()
        .filter(b -> b.getMessage().getString().equals("Barrel: ON")).findFirst().orElseThrow();
    barrel.onPress();
    assertEquals("Barrel: OFF", barrel.getMessage().getString());
    mc.screen.onClose();
    assertNull(mc.screen);
    // Reading the file back shows that the flipped barrel reached disk, not just the active
    // config.
    assertFalse(LocatorConfigIO.load(ChestLocator.CONFIG_FILE, ChestLocatorTargets.DEFAULTS)
        .targets().get(ChestLocatorTargets.BARREL).enabled());
    assertEquals(List.of("chest", "chest", "chest_minecart"), marked());
  }

  @Test
  void initLoadsTheConfigFileOrTheDefaultsWhenItIsBroken() throws Exception {
    ChestLocator.applyConfig(new LocatorConfig(false, ChestLocatorTargets.DEFAULTS));
    ChestLocator.saveConfig();
    // Re-reads the file just saved, so the master switch comes back off.
    ChestLocator.init("test");
    assertFalse(ChestLocator.config().enable());
    // Malformed JSON makes loading fail, and init falls back to the master switch on with the
    // default targets.
    Files.writeString(ChestLocator.CONFIG_FILE, "{\"enable\": tru");
    ChestLocator.init("test");
    assertEquals(new LocatorConfig(true, ChestLocatorTargets.DEFAULTS), ChestLocator.config());
  }
}
