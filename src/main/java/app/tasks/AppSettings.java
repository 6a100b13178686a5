package app.tasks;

/**
 * Flag values for the client. With an app id and a provider, a value the provider holds for that
 * app and flag overrides the flag's own value.
 */
public final class AppSettings {
    private final boolean serviceSide;
    public ConfigProvider provider;
    // Comma-separated package names of apps whose sgtm uploads go out right away.
    public String sgtmConfig = "";

    public AppSettings(boolean serviceSide) {
        this.serviceSide = serviceSide;
    }

    public boolean isServiceSide() {
        return serviceSide;
    }

    public long getLong(String appId, Flag flag) {
        String value = appValue(appId, flag);
        if (value != null) {
            try {
                return (Long) flag.get(Long.valueOf(value));
            } catch (NumberFormatException ignored) {
                // An unreadable app value falls back to the flag's own value.
            }
        }
        return (Long) flag.get(null);
    }

    public boolean isEnabled(String appId, Flag flag) {
        String value = appValue(appId, flag);
        return (Boolean) flag.get(value == null ? null : Boolean.valueOf(value));
    }

    public boolean isFlagEnabled(String appId, Flag flag) {
        return isEnabled(appId, flag);
    }

    private String appValue(String appId, Flag flag) {
        return appId == null || provider == null ? null : provider.value(appId, flag.name);
    }
}
