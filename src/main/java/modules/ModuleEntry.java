package modules;

/** A module's entry whose payload is JSON text. */
public final class ModuleEntry {
    public final String payload;

    public ModuleEntry(String payload) {
        this.payload = payload;
    }
}
