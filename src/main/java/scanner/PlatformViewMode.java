package scanner;

/** How a platform view is shown when it is created. */
public enum PlatformViewMode {
    HYBRID_ONLY,
    TEXTURE_WITH_HYBRID_FALLBACK,
    TEXTURE_WITH_VIRTUAL_FALLBACK
}
