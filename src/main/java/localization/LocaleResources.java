package localization;

import android.content.Context;

import java.util.Locale;

/** The context whose string resources MultiAdapter.getStringResource reads. */
public final class LocaleResources {
    public final Context context;

    public LocaleResources(Context context) {
        this.context = context;
    }

    /** A language tag such as "en-US" or "en_US". */
    public static Locale parseLocale(String languageTag) {
        return Locale.forLanguageTag(languageTag.replace('_', '-'));
    }
}
