package app.tasks;

import java.util.HashMap;
import java.util.Map;

/** Per-app config values, by app id and then by flag name. */
public final class ConfigProvider {
    public final Map<String, Map<String, String>> dataSource = new HashMap<>();

    public String value(String appId, String name) {
        Map<String, String> values = dataSource.get(appId);
        return values == null ? null : values.get(name);
    }
}
