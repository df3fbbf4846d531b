package com.github.calberex.hupdater.internal;

import com.github.calberex.hupdater.api.UpdateStatus;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Checks each registered mod's update file once, in the background, and keeps the updates found
 * until {@link #pendingUpdates()} takes them.
 *
 * <p>The update file is a JSON object with {@code promos} ({@code "<minecraft>-latest"} and
 * {@code "<minecraft>-recommended"}) and, for each Minecraft version, a map from mod version to
 * its changelog. The newest version is the latest promo, else the recommended one.
 */
public final class UpdateChecker {

    /** An update found for a registered mod. */
    public record ModUpdate(String modId, String displayName, String installedVersion, UpdateStatus status) {}

    private record Registration(String modId, String displayName, String updateJsonUrl,
            String installedVersion, String homepage) {}

    private static final UpdateChecker INSTANCE = new UpdateChecker(new HttpFetcher());

    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private final ContentLoader loader;
    /** Mods registered before {@link #start}; checked when it runs. */
    private final List<Registration> waiting = new ArrayList<>();
    private final List<ModUpdate> pending = new ArrayList<>();

    private ExecutorService executor;
    private String minecraftVersion;
    private String userAgent;
    private UpdateListener listener;

    UpdateChecker(ContentLoader loader) {
        this.loader = loader;
    }

    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Starts checking: the mods registered so far at once, later ones as they register. Later
     * calls do nothing.
     */
    public synchronized void start(String minecraftVersion, String userAgent, UpdateListener listener) {
        if (executor != null) return;
        this.minecraftVersion = minecraftVersion;
        this.userAgent = userAgent;
        this.listener = listener;
        executor = Executors.newSingleThreadExecutor(
                Thread.ofPlatform().name(UpdateBootstrap.MOD_ID + "-checker").daemon().factory());
        waiting.forEach(this::submit);
        waiting.clear();
    }

    /** Registers a mod; it is checked once the checker has started. */
    public synchronized void register(String modId, String displayName, String updateJsonUrl,
            String installedVersion, String homepage) {
        Registration mod = new Registration(modId, displayName, updateJsonUrl, installedVersion, homepage);
        if (executor == null) {
            waiting.add(mod);
        } else {
            submit(mod);
        }
    }

    public synchronized boolean hasPendingUpdates() {
        return !pending.isEmpty();
    }

    /** Takes the updates found so far: each is returned once. */
    public synchronized List<ModUpdate> pendingUpdates() {
        List<ModUpdate> taken = List.copyOf(pending);
        pending.clear();
        return taken;
    }

    private void submit(Registration mod) {
        executor.execute(() -> check(mod));
    }

    /** Runs on the checker thread; any failure is one warning and leaves the other mods alone. */
    private void check(Registration mod) {
        try {
            UpdateStatus newest = readNewest(loader.load(mod.updateJsonUrl(), userAgent), minecraftVersion,
                    mod.homepage());
            if (compareVersions(newest.version(), mod.installedVersion()) > 0) {
                synchronized (this) {
                    pending.add(new ModUpdate(mod.modId(), mod.displayName(), mod.installedVersion(), newest));
                }
                listener.info(mod.modId() + " " + newest.version() + " is available (installed "
                        + mod.installedVersion() + ")");
            } else {
                listener.info(mod.modId() + " " + mod.installedVersion() + " is up to date");
            }
        } catch (IOException | RuntimeException e) {
            listener.warn("update check failed for '" + mod.modId() + "': " + e);
        }
    }

    /** Reads the newest version for {@code minecraftVersion} and its changelog from an update file. */
    static UpdateStatus readNewest(String json, String minecraftVersion, String homepage) throws IOException {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        JsonObject promos = root.has("promos") ? root.getAsJsonObject("promos") : new JsonObject();
        JsonElement newest = promos.has(minecraftVersion + "-latest")
                ? promos.get(minecraftVersion + "-latest")
                : promos.get(minecraftVersion + "-recommended");
        if (newest == null) {
            throw new IOException("no entry for Minecraft " + minecraftVersion);
        }
        String version = newest.getAsString();
        JsonObject changelogs = root.has(minecraftVersion) ? root.getAsJsonObject(minecraftVersion) : new JsonObject();
        String note = changelogs.has(version) ? changelogs.get(version).getAsString() : "";
        return new UpdateStatus(version, note, homepage);
    }

    /**
     * Compares two versions by the numeric parts before the first {@code -} or {@code +} in order,
     * a missing part counting as 0, so {@code 1.10} is above {@code 1.9} and {@code 1.0} equals
     * {@code 1.0.0}; where those are equal, a pre-release ({@code 2.0.0-rc1}) is below the release.
     */
    static int compareVersions(String a, String b) {
        long[] x = numericParts(a);
        long[] y = numericParts(b);
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(i < x.length ? x[i] : 0, i < y.length ? y[i] : 0);
            if (c != 0) return c;
        }
        return Boolean.compare(isPreRelease(b), isPreRelease(a));
    }

    private static long[] numericParts(String version) {
        String release = version.split("[-+]", 2)[0];
        return NUMBER.matcher(release).results().mapToLong(m -> Long.parseLong(m.group())).toArray();
    }

    private static boolean isPreRelease(String version) {
        return version.matches("[^-+]*-.*");
    }
}
