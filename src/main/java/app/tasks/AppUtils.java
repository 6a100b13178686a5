package app.tasks;

import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;

/** Answers about the device and the app that the client decides on. */
public final class AppUtils extends AnalyticsComponent {
    public AppUtils(AnalyticsApp app) {
        super(app);
    }

    /** The installed Google Play services version without its last three digits, or 0 when it is not installed. */
    public long serviceVersion() {
        try {
            return app.context.getPackageManager().getPackageInfo("com.google.android.gms", 0).getLongVersionCode() / 1000;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    /** 1 when triggers can be registered: the attribution measurement API arrived with API level 33. Otherwise 0. */
    public long triggerEligibility() {
        return Build.VERSION.SDK_INT >= 33 ? 1L : 0L;
    }

    /** True when the package is one of the comma-separated names in config. */
    public boolean prefersImmediateUpload(String packageName, String config) {
        return config != null && Arrays.asList(config.split(",")).contains(packageName);
    }
}
