// Stand-in for NeoForge's ModContainer, written for the host runs; not the real class.
package net.neoforged.fml;

/** What the loader holds for one loaded mod. */
public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }
}
