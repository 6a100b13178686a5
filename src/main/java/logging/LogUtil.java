/*
 * Writes a debug message and its throwable to the Android log.
 */
package logging;

import android.util.Log;

public final class LogUtil {
    public static void debug(String tag, String message, Throwable t) {
        Log.d(tag, message, t);
    }
}
